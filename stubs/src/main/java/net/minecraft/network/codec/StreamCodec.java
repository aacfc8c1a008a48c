// Stand-in for Minecraft's StreamCodec (not served by any registry), written from the mod's callers.
package net.minecraft.network.codec;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Encodes values to, and decodes them from, a byte buffer of type B. */
public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.encode(buf, value);
            }
        };
    }

    /** Writes the three fields in order, and reads them back into {@code factory}. */
    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            RecordCodecBuilder.Function3<T1, T2, T3, C> factory) {
        // Only the three-field form exists here; the game also has composites for other field
        // counts.
        return of((buf, value) -> {
            codec1.encode(buf, getter1.apply(value));
            codec2.encode(buf, getter2.apply(value));
            codec3.encode(buf, getter3.apply(value));
        }, buf -> {
            T1 a = codec1.decode(buf);
            T2 b = codec2.decode(buf);
            T3 c = codec3.decode(buf);
            return factory.apply(a, b, c);
        });
    }
}

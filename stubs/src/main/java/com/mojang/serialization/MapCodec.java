// Stand-in for Mojang's DataFixerUpper (not served by any registry), written from the mod's callers.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

/** Reads a value of type A from some keys of a map, and writes it as those keys. */
public interface MapCodec<A> {
    /** The keys that value writes. */
    <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops);

    <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    /** Always decodes as value and writes no keys. */
    static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A ignored, DynamicOps<T> ops) {
                return DataResult.success(Map.of());
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                return DataResult.success(value);
            }
        };
    }

    /** A codec for a whole map that holds these keys. */
    default Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                // Field keys come back here as a plain Map that createMap then wraps;
                // DataFixerUpper's MapCodec writes them through a RecordBuilder and reads a
                // MapLike instead.
                return self.encode(value, ops).map(ops::createMap);
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map));
            }
        };
    }

    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to,
            Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(S value, DynamicOps<T> ops) {
                return self.encode(from.apply(value), ops);
            }

            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
                return self.decode(ops, input).map(to);
            }
        };
    }

    /** One field of a record codec, read from the record by getter. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}

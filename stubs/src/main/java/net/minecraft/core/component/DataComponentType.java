// Stand-in for Minecraft's DataComponentType (not served by any registry), written from the mod's callers.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * The key of one piece of item data. A type with a codec is persistent (saved with the stack);
 * one without is transient. Types compare by identity.
 */
public interface DataComponentType<T> {
    /** The save codec, or null for a transient type. */
    Codec<T> codec();


    default boolean isTransient() {
        return codec() == null;
    }

    default Codec<T> codecOrThrow() {
        Codec<T> codec = codec();
        if (codec == null) {
            throw new IllegalStateException(this + " is not a persistent component");
        }
        return codec;
    }

    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    final class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /**
         * With neither codec nor stream codec set, this builds a transient type. The game's build
         * throws NullPointerException for the missing codec.
         */
        public DataComponentType<T> build() {
            Codec<T> c = codec;
            return new DataComponentType<>() {
                @Override
                public Codec<T> codec() {
                    return c;
                }

                @Override
                public String toString() {
                    return "DataComponentType" + (c == null ? "[transient]" : "[persistent]");
                }
            };
        }
    }
}

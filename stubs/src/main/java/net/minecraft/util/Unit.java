// Stand-in for Minecraft's Unit (not served by any registry), written from the mod's callers.
package net.minecraft.util;

import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** The single value of a flag-like component; saved as an empty map. */
public enum Unit {
    INSTANCE;

    public static final Codec<Unit> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Unit value) {
            return DataResult.success(ops.createMap(Map.of()));
        }

        @Override
        public <T> DataResult<Unit> parse(DynamicOps<T> ops, T input) {
            return DataResult.success(INSTANCE);
        }
    };
}

// Stand-in for Minecraft's ValueOutput (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/** Keyed write access to saved entity or block-entity data. */
public interface ValueOutput {
    void putInt(String key, int value);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    /** Encodes value with codec under key. */
    <T> void store(String key, Codec<T> codec, T value);

    /** Like {@link #store}, but a null value writes nothing. */
    default <T> void storeNullable(String key, Codec<T> codec, T value) {
        if (value != null) store(key, codec, value);
    }
}

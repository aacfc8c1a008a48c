// Stand-in for Minecraft's ValueInput (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

/** Keyed read access to saved entity or block-entity data. */
public interface ValueInput {
    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    boolean getBooleanOr(String key, boolean fallback);

    String getStringOr(String key, String fallback);

    /** The value under key decoded with codec; empty when missing or undecodable. */
    <T> Optional<T> read(String key, Codec<T> codec);
}

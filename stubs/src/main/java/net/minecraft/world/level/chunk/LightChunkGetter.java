// Stand-in for Minecraft's LightChunkGetter (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

/** Supplies chunks (by chunk coordinates) to a light engine. */
public interface LightChunkGetter {
    /** The chunk, or null when it is not loaded. */
    LightChunk getChunkForLighting(int chunkX, int chunkZ);

    BlockGetter getLevel();
}

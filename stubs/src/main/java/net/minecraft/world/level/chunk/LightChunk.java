// Stand-in for Minecraft's LightChunk (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

/** A chunk as the light engine reads it: its blocks. */
public interface LightChunk extends BlockGetter {
}

// Stand-in for Minecraft's BiomeResolver (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** The biome at quart coordinates (block coordinate >> 2). */
@FunctionalInterface
public interface BiomeResolver {
    Holder<Biome> getNoiseBiome(int x, int y, int z);
}

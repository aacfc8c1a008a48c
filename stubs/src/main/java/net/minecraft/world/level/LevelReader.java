// Stand-in for Minecraft's LevelReader (not served by any registry), written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

/** Read access to a level's blocks, build height, biomes, light and loaded area. */
public interface LevelReader extends BlockGetter {
    int getMinY();

    /** Number of block layers from min Y. */
    int getHeight();

    /** The highest buildable Y. */
    default int getMaxY() {
        return getMinY() + getHeight() - 1;
    }

    default int getMinSectionY() {
        return getMinY() >> 4;
    }

    default boolean isInsideBuildHeight(int y) {
        return y >= getMinY() && y <= getMaxY();
    }

    boolean isClientSide();

    RegistryAccess registryAccess();

    Holder<Biome> getBiome(BlockPos pos);

    /** One above the highest state of the column that type counts as surface, or min Y. */
    int getHeight(Heightmap.Types type, int x, int z);

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** Whether nothing but air lies above pos. */
    boolean canSeeSky(BlockPos pos);

    int getBrightness(LightLayer layer, BlockPos pos);

    /** The brighter of sky and block light at pos (the sky is never darkened here). */
    default int getMaxLocalRawBrightness(BlockPos pos) {
        return Math.max(getBrightness(LightLayer.SKY, pos), getBrightness(LightLayer.BLOCK, pos));
    }

    /** Every chunk is present in this stand-in. */
    default boolean hasChunk(int chunkX, int chunkZ) {
        // A real level answers from its loaded chunks, so hasChunkAt can be false there; here no
        // position is ever reported as unloaded.
        return true;
    }

    default boolean hasChunkAt(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }
}

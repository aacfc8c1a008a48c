// Stand-in for Minecraft's Feature (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A world-generation step that places blocks around an origin; an interface in this stand-in. */
public interface Feature {
    MapCodec<? extends Feature> codec();

    /** Places the feature; true when anything was placed. */
    boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);
}

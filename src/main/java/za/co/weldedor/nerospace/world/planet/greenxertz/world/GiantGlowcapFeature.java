/*
 * Exposes the giant glowcap growth routine to world generation as a feature with no configuration:
 * one shared INSTANCE, a unit codec that always decodes to it, and place handing the origin
 * straight to GiantGlowcap.grow with the world-generation flag set and returning its result.
 */
package za.co.weldedor.nerospace.world.planet.greenxertz.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * The Greenxertz giant glowcap as a world-generation feature: a {@link GiantGlowcap} with the
 * taller, randomised world-generation stem, grown at the origin when it fits.
 */
public class GiantGlowcapFeature implements Feature {

    public static final GiantGlowcapFeature INSTANCE = new GiantGlowcapFeature();
    public static final MapCodec<GiantGlowcapFeature> CODEC = MapCodec.unit(INSTANCE);

    @Override
    public MapCodec<? extends Feature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return GiantGlowcap.grow(level, origin, random, true);
    }
}

/*
 * Draws a particle ray for a prism whose FLARING property from WeatherFlipBlock is true.
 * animateTick does nothing when the prism is not flaring or when particles are turned off in
 * config. Otherwise it scatters PrismBeamRules.RAY_PARTICLES dust particles along a line east of
 * the block.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.WeatherFlipBlock;
import za.co.weldedor.nerospace.block.rules.PrismBeamRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * Prism that throws a dust ray towards positive X while it is flaring.
 */
public class NyxPrismBlock extends WeatherFlipBlock {

    public static final MapCodec<NyxPrismBlock> CODEC =
            BlockCodecs.simple(NyxPrismBlock::new);

    /** Dust particle of the ray. */
    private static final DustColorTransitionOptions RAY =
            new DustColorTransitionOptions(0x9B5DE5, 0xFFB86B, 0.8f);

    public NyxPrismBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends NyxPrismBlock> codec() {
        return CODEC;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.getValue(FLARING)) {
            return;
        }
        if (!NerospaceConfig.particlesEnabled()) {
            return;
        }
        for (int i = 0; i < PrismBeamRules.RAY_PARTICLES; i++) {
            // along lies in [1, 6), so particles sit between 1 and 6 blocks east of the block
            // centre, with Y and Z jittered by at most 0.1 either side.
            double along = 1.0 + random.nextDouble() * 5.0;
            // The small +X velocity of 0.02 makes each particle drift along the ray.
            level.addParticle(RAY,
                    pos.getX() + 0.5 + along,
                    pos.getY() + 0.5 + (random.nextDouble() - 0.5) * 0.2,
                    pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.2,
                    0.02, 0.0, 0.0);
        }
    }
}

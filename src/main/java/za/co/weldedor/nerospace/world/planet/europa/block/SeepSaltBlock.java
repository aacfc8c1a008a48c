/*
 * Emits a few cloud particles above salt crust when a cavity lies close enough below it. On each
 * client display tick a random gate decides whether to scan. The scan marks each block beneath as
 * open when it is air or counts as liquid for EuropaHeat. SeepRules then turns that column into a
 * cavity depth and decides whether it seeps.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.SeepRules;

/** Salt crust that issues a thin vapour when an open cavity lies not far below it. */
public class SeepSaltBlock extends Block {
    public static final MapCodec<SeepSaltBlock> CODEC = BlockCodecs.simple(SeepSaltBlock::new);

    public SeepSaltBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SeepSaltBlock> codec() {
        return CODEC;
    }

    @Override
    public void animateTick(final BlockState state, final Level level, final BlockPos pos, final RandomSource random) {
        if (!SeepRules.scans(random.nextInt(SeepRules.GATE))) return;
        // open[0] is the block directly below; index i is i + 1 blocks down.
        final boolean[] open = new boolean[SeepRules.MAX_DEPTH];
        final BlockPos.MutableBlockPos scan = pos.mutable();
        for (int i = 0; i < open.length; i++) {
            scan.move(0, -1, 0);
            final BlockState below = level.getBlockState(scan);
            open[i] = below.isAir() || EuropaHeat.isLiquid(below);
        }
        if (SeepRules.seeps(SeepRules.depthToCavity(open))) {
            for (int i = 0; i < SeepRules.PARTICLES_PER_CALL; ++i) {
                // Each particle starts at a random X and Z across the block's top face, just above
                // it, and drifts slowly upward.
                level.addParticle(ParticleTypes.CLOUD,
                        pos.getX() + random.nextDouble(),
                        pos.getY() + 1.05,
                        pos.getZ() + random.nextDouble(),
                        0.0, 0.02, 0.0);
            }
        }
    }
}

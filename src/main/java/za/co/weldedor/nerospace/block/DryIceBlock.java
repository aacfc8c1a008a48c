/*
 * Freezes neighbouring water and sublimates in block light. Placement and every neighbour change
 * run the same server-side freeze pass, which asks DryIceRules which of the six adjacent water
 * sources to turn into ice. Random ticks read block light, release cloud particles when
 * DryIceRules says the block sublimates, and may then remove it.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.redstone.Orientation;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.DryIceRules;

/**
 * Freezes adjacent water sources to ice when placed or updated, and sublimates
 * under block light, sometimes vanishing.
 */
public class DryIceBlock extends HalfTransparentBlock {

    public static final MapCodec<DryIceBlock> CODEC = BlockCodecs.simple(DryIceBlock::new);

    public DryIceBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DryIceBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(final BlockState state, final Level level, final BlockPos pos,
                           final BlockState oldState, final boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        freeze(level, pos);
    }

    @Override
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos,
            final Block neighbor, final Orientation orientation, final boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbor, orientation, movedByPiston);
        // Running again on neighbour changes catches water that flows in or is placed after the
        // dry ice.
        freeze(level, pos);
    }

    private static void freeze(final Level level, final BlockPos pos) {
        if (level.isClientSide()) {
            return;
        }
        // Indexed by get3DDataValue, so slots run down, up, north, south, west, east.
        final boolean[] source = new boolean[6];
        for (final Direction d : Direction.values()) {
            // Both checks are needed: the fluid must be a water source and the block itself plain
            // water, which excludes waterlogged blocks whose fluid is also a source.
            source[d.get3DDataValue()] = level.getFluidState(pos.relative(d)).isSourceOfType(Fluids.WATER)
                    && level.getBlockState(pos.relative(d)).is(Blocks.WATER);
        }
        // The returned bitmask uses the same indices; mask 0b10 freezes only the block above,
        // because UP is index 1.
        final int mask = DryIceRules.freezeTargets(source);
        for (final Direction d : Direction.values()) {
            if ((mask & (1 << d.get3DDataValue())) != 0) {
                // The full update notifies neighbours and can call neighborChanged here again; by
                // then that side is ice, so it is no longer a source and the pass ends.
                level.setBlockAndUpdate(pos.relative(d), Blocks.ICE.defaultBlockState());
            }
        }
    }

    @Override
    protected void randomTick(final BlockState state, final ServerLevel level,
                              final BlockPos pos, final RandomSource random) {
        // Only block light is read, so sky light alone never makes the block sublimate.
        final int light = level.getBrightness(LightLayer.BLOCK, pos);
        if (!DryIceRules.sublimates(light)) {
            return;
        }
        level.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 1.0,
                pos.getZ() + 0.5, DryIceRules.CLOUD_PARTICLES, 0.3, 0.1, 0.3, 0.01);
        // The roll falls in 0..VANISH_ONE_IN-1 and goes to DryIceRules with the light level, which
        // decides removal; particles are shown whether or not the block vanishes.
        if (DryIceRules.vanishes(light, random.nextInt(DryIceRules.VANISH_ONE_IN))) {
            level.removeBlock(pos, false);
        }
    }
}

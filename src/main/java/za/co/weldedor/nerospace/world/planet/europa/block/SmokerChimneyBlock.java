/*
 * Builds chimney columns that grow upward over a hydrothermal vent and emit particles from the
 * top. CAPPED marks the topmost block: placement and the UP case of updateShape set it true
 * exactly when the block above is not chimney, and only capped blocks random-tick. A growth tick
 * places a new capped block above, and the shape update that follows uncaps the old top, so the
 * cap moves up one block each time. height and onActiveVent both walk down the column from a given
 * block, bounded by ChimneyRules.MAX.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.ChimneyRules;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;

/** Chimney stacked over an active hydrothermal vent.
 *  Grows one block at a time (capped height) and emits vapour from its top. */
public class SmokerChimneyBlock extends Block implements SimpleWaterloggedBlock {
    public static final MapCodec<SmokerChimneyBlock> CODEC = BlockCodecs.simple(SmokerChimneyBlock::new);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final BooleanProperty CAPPED = BooleanProperty.create("capped");

    public SmokerChimneyBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // New states default to capped and dry; getStateForPlacement and updateShape set both from
        // the real surroundings.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(WATERLOGGED, false)
                .setValue(CAPPED, true));
    }

    @Override
    protected MapCodec<? extends SmokerChimneyBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WATERLOGGED, CAPPED);
    }

    @Override
    protected FluidState getFluidState(final BlockState state) {
        // A waterlogged chimney reports a still water source as its fluid.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        final Level level = context.getLevel();
        final BlockPos pos = context.getClickedPos();
        return this.defaultBlockState()
                .setValue(WATERLOGGED, level.getFluidState(pos).getType() == Fluids.WATER)
                // It is the cap unless another chimney block sits above it.
                .setValue(CAPPED, !level.getBlockState(pos.above()).is(this));
    }

    @Override
    protected BlockState updateShape(final BlockState state, final LevelReader level,
            final ScheduledTickAccess ticks, final BlockPos pos, final Direction direction,
            final BlockPos neighbourPos, final BlockState neighbourState, final RandomSource random) {
        // A waterlogged block schedules a water tick on any shape update so the surrounding water
        // can react to the change.
        if (state.getValue(WATERLOGGED)) {
            ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        if (direction == Direction.UP) {
            // Only the block above decides CAPPED; every other direction falls through to the
            // default handling.
            return state.setValue(CAPPED, !neighbourState.is(this));
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    protected boolean isRandomlyTicking(final BlockState state) {
        // Uncapped blocks receive no random ticks, so only the top of each column can grow.
        return state.getValue(CAPPED);
    }

    @Override
    protected void randomTick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        if (!state.getValue(CAPPED) || !ChimneyRules.grows(random.nextFloat())) return;
        final BlockPos above = pos.above();
        // Growth stops at the build limit.
        if (!level.isInsideBuildHeight(above.getY())) return;
        final BlockState over = level.getBlockState(above);
        // Growth may fill only air or a water source; growing into water makes the new block
        // waterlogged.
        final boolean water = over.is(Blocks.WATER) && over.getFluidState().isSource();
        if (ChimneyRules.mayGrow(height(level, pos), onActiveVent(level, pos), water || over.isAir())) {
            // The new block takes the default capped state, and setBlockAndUpdate sends this block
            // the UP shape update that clears its CAPPED.
            level.setBlockAndUpdate(above, defaultBlockState().setValue(WATERLOGGED, water));
        }
    }

    /** Stack height including this block, capped by the scan. */
    private int height(final BlockGetter level, final BlockPos top) {
        // Counts chimney blocks from the given block downward. A column taller than
        // ChimneyRules.MAX reads as MAX, and a start that is not chimney reads as 0.
        int h = 0;
        final BlockPos.MutableBlockPos scan = top.mutable();
        while (h < ChimneyRules.MAX && level.getBlockState(scan).is(this)) {
            h++;
            scan.move(0, -1, 0);
        }
        return h;
    }

    private boolean onActiveVent(final BlockGetter level, final BlockPos top) {
        final BlockPos.MutableBlockPos scan = top.mutable();
        for (int i = 0; i < ChimneyRules.MAX && level.getBlockState(scan).is(this); i++) {
            scan.move(0, -1, 0);
        }
        // After the walk, scan rests on the first block below the column. If the column is taller
        // than MAX it rests on a chimney block instead, and the result is false.
        final BlockState base = level.getBlockState(scan);
        // ACTIVE is read only after the vent check, since other blocks lack that property.
        return base.is(EuropaContent.HYDROTHERMAL_VENT.get()) && base.getValue(HydrothermalVentBlock.ACTIVE);
    }

    @Override
    public void animateTick(final BlockState state, final Level level, final BlockPos pos, final RandomSource random) {
        // Client display only: about one call in six from a capped top over an active vent adds a
        // particle.
        if (!state.getValue(CAPPED) || random.nextInt(6) != 0 || !onActiveVent(level, pos)) return;
        // A water-filled top rises as bubbles and a dry one as large smoke, centred on the block
        // and drifting up.
        level.addParticle(state.getValue(WATERLOGGED) ? ParticleTypes.BUBBLE_COLUMN_UP : ParticleTypes.LARGE_SMOKE,
                pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5, 0.0, 0.06, 0.0);
    }
}

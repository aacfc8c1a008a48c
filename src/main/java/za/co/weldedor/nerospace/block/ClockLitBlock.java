/*
 * Switches a block's LIT state by the planet clock through a self-renewing scheduled tick.
 * Placement starts the chain with a random first delay. Each tick compares AuroraRules' verdict on
 * current daylight with LIT and schedules the next tick. Random ticks schedule a tick only when
 * TickBootstrapRules, given whether one is already pending, says to.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.AuroraRules;
import za.co.weldedor.nerospace.block.rules.TickBootstrapRules;
import za.co.weldedor.nerospace.world.planet.PlanetClock;

/**
 * Sets LIT from the planet clock's daylight via {@link AuroraRules}, rechecking on a
 * 200-tick schedule; random ticks restart the schedule if it was lost.
 */
public class ClockLitBlock extends Block {

    public static final MapCodec<ClockLitBlock> CODEC = BlockCodecs.simple(ClockLitBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public ClockLitBlock(final Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LIT, Boolean.FALSE));
    }

    @Override
    protected MapCodec<? extends ClockLitBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected void onPlace(final BlockState state, final Level level, final BlockPos pos,
                           final BlockState oldState, final boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Runs server side only, and only when the block is new at this position. The tick's own
        // LIT write re-enters onPlace with the same block as oldState and must not start a second
        // chain. The first delay falls in 1..INTERVAL_TICKS, so it is never later than a regular
        // check.
        if (!level.isClientSide() && !oldState.is(this)) {
            // A random first delay staggers the checks of neighbouring blocks.
            level.scheduleTick(pos, this, 1 + level.getRandom().nextInt(AuroraRules.INTERVAL_TICKS));
        }
    }

    @Override
    protected void randomTick(final BlockState state, final ServerLevel level,
                              final BlockPos pos, final RandomSource random) {
        // The argument is whether a tick for this block is already queued at this position;
        // TickBootstrapRules decides from that alone whether to schedule one.
        if (TickBootstrapRules.shouldBootstrap(level.getBlockTicks().hasScheduledTick(pos, this))) {
            level.scheduleTick(pos, this, TickBootstrapRules.clockLitDelay());
        }
    }

    @Override
    protected void tick(final BlockState state, final ServerLevel level,
                        final BlockPos pos, final RandomSource random) {
        // The verdict depends only on the clock reading, so all such blocks in one level agree
        // once each has ticked.
        final boolean lit = AuroraRules.lit(PlanetClock.daylight(level));
        if (lit != state.getValue(LIT)) {
            // Writes only on a change, and flag 2 sends the new state to clients without neighbour
            // updates.
            level.setBlock(pos, state.setValue(LIT, lit), 2);
        }
        // The next tick is scheduled whether or not LIT changed, so the chain keeps running.
        level.scheduleTick(pos, this, AuroraRules.INTERVAL_TICKS);
    }
}

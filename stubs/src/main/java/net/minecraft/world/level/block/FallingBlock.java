// Stand-in for Minecraft's FallingBlock (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that falls when nothing holds it up. Placing it or changing a neighbour schedules a
 * tick; the tick moves the block straight down to the first position that supports it (the
 * stand-in has no falling-block entity in flight).
 */
public abstract class FallingBlock extends Block {
    public FallingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, getDelayAfterPlace());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        ticks.scheduleTick(pos, this, getDelayAfterPlace());
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos target = pos;
        while (target.getY() > level.getMinY() && isFree(level.getBlockState(target.below()))) {
            target = target.below();
        }
        if (!target.equals(pos)) {
            // Vanilla turns the block into a falling entity that lands over later ticks, possibly
            // as a dropped item; here the state is moved at once.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
            level.setBlock(target, state, UPDATE_ALL);
        }
    }

    protected int getDelayAfterPlace() {
        return 2;
    }

    /** Whether a falling block passes through this state: air, fire, liquids and replaceable blocks. */
    public static boolean isFree(BlockState state) {
        return state.isAir() || state.getBlock() instanceof BaseFireBlock || state.liquid() || state.canBeReplaced();
    }

    /** Colour of the dust particles under a hanging block (0xRRGGBB). */
    public abstract int getDustColor(BlockState state, BlockGetter level, BlockPos pos);
}

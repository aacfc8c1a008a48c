/*
 * Grows and holds up a hanging vine column. canSurvive and updateShape keep each block attached: a
 * block that loses its support above turns to air, and that change reaches the block below as an
 * UP update, so a cut vine falls away block by block down to its tip. randomTick grows only the
 * tip, measuring the column upward before asking VineRules whether to add a block below.
 */
package za.co.weldedor.nerospace.world.planet.greenxertz.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.VineRules;

/**
 * A hanging vine. Its lowest block is the {@link #TIP}, which grows down into air on random ticks
 * until the vine is {@link VineRules#MAX_LENGTH} blocks long. A vine hangs from a solid underside
 * or from more vine, and drops away when that support is gone.
 */
public class XertzVineBlock extends Block {

    public static final MapCodec<XertzVineBlock> CODEC = BlockCodecs.simple(XertzVineBlock::new);

    /** True on the lowest block of a vine, the only one that grows. */
    public static final BooleanProperty TIP = BooleanProperty.create("tip");

    public XertzVineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed vine block starts as the tip; updateShape clears the flag once vine
        // appears beneath it.
        registerDefaultState(stateDefinition.any().setValue(TIP, true));
    }

    @Override
    protected MapCodec<? extends XertzVineBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TIP);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos above = pos.above();
        BlockState support = level.getBlockState(above);
        // Only the block directly above counts, and its downward face must be sturdy unless it is
        // vine itself.
        return support.is(this) || support.isFaceSturdy(level, above, Direction.DOWN);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState,
            RandomSource random) {
        // Only a change above can remove support, so the survival check runs for UP updates alone.
        if (direction == Direction.UP && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        if (direction == Direction.DOWN) {
            // The block becomes the tip again when the vine below it is gone.
            return state.setValue(TIP, !neighbourState.is(this));
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Non-tip blocks never grow, and a tip gets its growth check on one random tick in
        // VineRules.ONE_IN.
        if (!state.getValue(TIP) || random.nextInt(VineRules.ONE_IN) != 0) {
            return;
        }
        BlockPos below = pos.below();
        // Keeps a tip at the bottom of the world from growing below the build range.
        if (!level.isInsideBuildHeight(below.getY())) {
            return;
        }
        // The vine's length counts this tip and every vine block above it, stopping at the cap.
        int length = 0;
        BlockPos.MutableBlockPos at = pos.mutable();
        // Example: a tip with three vine blocks above gives length 4; a taller column stops
        // counting at MAX_LENGTH.
        while (length < VineRules.MAX_LENGTH && level.getBlockState(at).is(this)) {
            length++;
            at.move(0, 1, 0);
        }
        if (VineRules.canGrowDown(length, VineRules.MAX_LENGTH, level.getBlockState(below).isAir())) {
            // The old tip is demoted first, with a client-only update, and then the new block
            // below is placed with full updates and the default TIP true.
            level.setBlock(pos, state.setValue(TIP, false), Block.UPDATE_CLIENTS);
            level.setBlockAndUpdate(below, defaultBlockState());
        }
    }
}

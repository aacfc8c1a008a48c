/*
 * Keeps a transparent block's FROSTED flag in step with its surroundings. Placement computes the
 * flag once, and each horizontal neighbour change computes it again. Both paths share one helper
 * that gathers the dimension check and the four horizontal air flags, then hands them to
 * FrostRules for the decision.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.FrostRules;
import za.co.weldedor.nerospace.registry.ModDimensions;

/**
 * Transparent airtight block whose FROSTED state follows {@link FrostRules}:
 * whether it sits in the station dimension and which horizontal neighbours are air.
 */
public class AirtightWindowBlock extends TransparentBlock {

    public static final MapCodec<AirtightWindowBlock> CODEC =
            BlockCodecs.simple(AirtightWindowBlock::new);
    public static final BooleanProperty FROSTED = BooleanProperty.create("frosted");

    public AirtightWindowBlock(final Properties properties) {
        super(properties);
        // Unfrosted is only the default; placement replaces it straight away with the computed
        // value.
        registerDefaultState(stateDefinition.any().setValue(FROSTED, false));
    }

    @Override
    protected MapCodec<? extends AirtightWindowBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FROSTED);
    }

    private static boolean frosted(final LevelReader level, final BlockPos pos) {
        // A reader that is not a Level has no dimension to compare, so it counts as outside the
        // station.
        final boolean inStation = level instanceof Level l
                && l.dimension().equals(ModDimensions.STATION_LEVEL);
        // Slots are filled in Direction.Plane.HORIZONTAL iteration order, so FrostRules must read
        // index i as that plane's i-th direction; reordering either side changes which neighbour
        // each flag describes.
        final boolean[] air = new boolean[4];
        int i = 0;
        for (final Direction d : Direction.Plane.HORIZONTAL) {
            air[i++] = level.getBlockState(pos.relative(d)).isAir();
        }
        return FrostRules.frosted(inStation, air);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        return defaultBlockState().setValue(FROSTED,
                frosted(context.getLevel(), context.getClickedPos()));
    }

    @Override
    protected BlockState updateShape(final BlockState state, final LevelReader level,
            final ScheduledTickAccess ticks, final BlockPos pos,
            final Direction direction, final BlockPos neighbourPos,
            final BlockState neighbourState, final RandomSource random) {
        final BlockState updated = super.updateShape(state, level, ticks, pos, direction,
                neighbourPos, neighbourState, random);
        // Vertical updates are ignored because only horizontal neighbours feed the rule. The
        // is(this) check leaves alone any state from the superclass that is no longer this block.
        if (direction.getAxis().isHorizontal() && updated.is(this)) {
            // The value is recomputed from all four sides, not only the changed one, so the result
            // never depends on which neighbour triggered the update.
            return updated.setValue(FROSTED, frosted(level, pos));
        }
        return updated;
    }
}

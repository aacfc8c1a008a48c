package za.co.weldedor.nerospace.world.planet.europa.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import za.co.weldedor.nerospace.registry.ModTags;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;

/**
 * Heat and liquid checks on real blocks. Heat is read from
 * {@link ModTags.Blocks#EUROPA_HEAT_SOURCES} members that are lit and active.
 */
public final class EuropaHeat {

    private EuropaHeat() {}

    /** A tagged heat source that is lit (when it has a lit state) and active (when it has an active state). */
    public static boolean isHeat(BlockState state) {
        if (!state.is(ModTags.Blocks.EUROPA_HEAT_SOURCES)) return false;
        // Only an explicit unlit state rejects. Tagged blocks without LIT pass this step.
        if (state.hasProperty(BlockStateProperties.LIT) && !state.getValue(BlockStateProperties.LIT)) return false;
        // The vent's ACTIVE property is checked on any tagged block that has it. Blocks without it
        // count as active.
        return !state.hasProperty(HydrothermalVentBlock.ACTIVE) || state.getValue(HydrothermalVentBlock.ACTIVE);
    }

    /** Water or brine. */
    public static boolean isLiquid(BlockState state) {
        return liquid(state.getFluidState().is(FluidTags.WATER), isBrine(state));
    }

    public static boolean liquid(boolean water, boolean brine) {
        return water || brine;
    }

    /** Whether the block is Europa's brine. */
    public static boolean isBrine(BlockState state) {
        return state.is(EuropaContent.BRINE.get());
    }

    /** Heat flags for the six face neighbours of {@code pos}, indexed by {@link Direction#get3DDataValue()}. */
    public static boolean[] heatAround(BlockGetter level, BlockPos pos) {
        // Slots follow get3DDataValue: down 0, up 1, north 2, south 3, west 4, east 5.
        boolean[] heat = new boolean[6];
        for (Direction d : Direction.values()) {
            // Neighbours are read through the BlockGetter as given, with no loaded-chunk check.
            heat[d.get3DDataValue()] = isHeat(level.getBlockState(pos.relative(d)));
        }
        return heat;
    }

    /** Whether any face neighbour is water or brine. */
    public static boolean liquidAdjacent(BlockGetter level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            // Returns on the first liquid face, so order only affects cost.
            if (isLiquid(level.getBlockState(pos.relative(d)))) return true;
        }
        return false;
    }

    /** Whether any face neighbour is brine. */
    public static boolean brineAdjacent(BlockGetter level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (isBrine(level.getBlockState(pos.relative(d)))) return true;
        }
        return false;
    }
}

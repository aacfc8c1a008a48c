/*
 * Keeps the vent's ACTIVE state in line with the block directly above it. That block's
 * EuropaHeat.isLiquid result is passed through VentWarmthRules.active. getStateForPlacement sets
 * ACTIVE when the vent is placed, and updateShape recomputes it whenever the block above changes.
 * onPlace then sends a neighbour update when an existing vent flips, because a shape update does
 * not send one. light turns the state into a block-light level through VentWarmthRules.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.VentWarmthRules;

/**
 * A vent in the sea floor. It is {@link #ACTIVE} only while liquid (water or brine) sits on top of
 * it ({@link VentWarmthRules}); an active vent glows, warms the water around it and feeds the
 * chimneys and basalt built on it.
 */
public class HydrothermalVentBlock extends Block {
    /**
     * Codec returned by codec(); it rebuilds the vent from its properties.
     */
    public static final MapCodec<HydrothermalVentBlock> CODEC = BlockCodecs.simple(HydrothermalVentBlock::new);
    /** True while liquid sits directly on top of the vent. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public HydrothermalVentBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is false; placement replaces it with the value read from the block above.
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends HydrothermalVentBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers ACTIVE so that the default state and every later setValue can use it.
        builder.add(ACTIVE);
    }

    /** The block-light level for the vent's state. */
    public static int light(BlockState state) {
        // Throws for a state without ACTIVE, so call it only with this block's states.
        return VentWarmthRules.light(state.getValue(ACTIVE));
    }

    /**
     * A vent that wakes or goes idle through {@link #updateShape} changes the warmth of the vent
     * basalt beside it, and a shape update does not notify neighbours, so tell them here.
     */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Only the server sends the update, and only when an existing vent changed ACTIVE; a vent
        // newly replacing some other block is not handled here.
        if (!level.isClientSide() && oldState.is(this) && oldState.getValue(ACTIVE) != state.getValue(ACTIVE)) {
            level.updateNeighborsAt(pos, this);
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        // Reads the block above the clicked position, so a vent placed under liquid can start
        // active.
        return defaultBlockState().setValue(ACTIVE,
                VentWarmthRules.active(EuropaHeat.isLiquid(context.getLevel().getBlockState(pos.above()))));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState,
            RandomSource random) {
        // Only the block on top decides ACTIVE.
        if (direction == Direction.UP) {
            // The block now on top is passed through the same liquid test and
            // VentWarmthRules.active that placement uses.
            return state.setValue(ACTIVE, VentWarmthRules.active(EuropaHeat.isLiquid(neighbourState)));
        }
        // Changes on the other five sides keep the default behaviour.
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }
}

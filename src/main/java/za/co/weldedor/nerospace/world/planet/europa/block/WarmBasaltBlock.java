/*
 * Spreads a heat distance through connected basalt: each block's DISTANCE is recomputed from its
 * six neighbours' distances and from whether an active vent touches it. Placement or a neighbour
 * change calls check, which on the server schedules a one-tick update only when the stored value
 * is stale. tick recomputes the value and writes it with full updates. Those notify adjacent
 * basalt, which runs check in turn, so a change spreads outward one block per tick.
 */
package za.co.weldedor.nerospace.world.planet.europa.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.ConductRules;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;

/** Basalt that conducts heat from active hydrothermal vents through neighbouring warm basalt.
 *  DISTANCE runs from 1 to 4; new blocks start at 4. */
public class WarmBasaltBlock extends Block {
    public static final MapCodec<WarmBasaltBlock> CODEC = BlockCodecs.simple(WarmBasaltBlock::new);
    public static final IntegerProperty DISTANCE = IntegerProperty.create("distance", 1, ConductRules.COLD);

    public WarmBasaltBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(DISTANCE, ConductRules.COLD));
    }

    @Override
    protected MapCodec<? extends WarmBasaltBlock> codec() {
        return CODEC;
    }

    /** Whether the state is warm basalt; blocks without a DISTANCE never are. */
    public static boolean warm(final BlockState state) {
        // hasProperty guards getValue, which throws for states without DISTANCE.
        return state.hasProperty(DISTANCE) && ConductRules.warm(state.getValue(DISTANCE));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DISTANCE);
    }

    @Override
    protected void onPlace(final BlockState state, final Level level, final BlockPos pos,
            final BlockState oldState, final boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // A newly placed block holds the default value, so it is checked against its surroundings
        // at once.
        check(state, level, pos);
    }

    @Override
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos,
            final Block neighbor, final Orientation orientation, final boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbor, orientation, movedByPiston);
        check(state, level, pos);
    }

    private void check(final BlockState state, final Level level, final BlockPos pos) {
        if (level.isClientSide()) return;
        // Skipping the tick when the value already matches ends the update wave wherever nothing
        // changed.
        if (computed(level, pos) != state.getValue(DISTANCE)) level.scheduleTick(pos, this, 1);
    }

    @Override
    protected void tick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        // The value is recomputed rather than taken from check, because neighbours may change
        // during the one-tick delay.
        final int next = computed(level, pos);
        // UPDATE_ALL notifies neighbours, whose neighborChanged carries the change onward.
        if (next != state.getValue(DISTANCE)) level.setBlock(pos, state.setValue(DISTANCE, next), Block.UPDATE_ALL);
    }

    /** Neighbour distances by direction (4 for anything not warm basalt) and whether an active vent touches. */
    private int computed(final Level level, final BlockPos pos) {
        final int[] distances = new int[6];
        boolean heater = false;
        for (final Direction direction : Direction.values()) {
            final BlockState n = level.getBlockState(pos.relative(direction));
            // Indexed by Direction.get3DDataValue: down 0, up 1, north 2, south 3, west 4, east 5.
            // Reading DISTANCE here is valid because n is known to be this block.
            distances[direction.get3DDataValue()] = n.is(this) ? n.getValue(DISTANCE) : ConductRules.COLD;
            // Any touching vent in its ACTIVE state sets heater; the property is read only once
            // the block is known to be a vent.
            heater |= n.is(EuropaContent.HYDROTHERMAL_VENT.get()) && n.getValue(HydrothermalVentBlock.ACTIVE);
        }
        return ConductRules.distance(distances, heater);
    }
}

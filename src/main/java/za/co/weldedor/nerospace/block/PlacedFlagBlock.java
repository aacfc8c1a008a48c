/*
 * A block with one boolean state that is set at placement from whether the placement context has a
 * player. The static helper playerPlaced reads it back and also accepts states of other blocks.
 * Any path that sets the block without getStateForPlacement, for example setting its default state
 * directly, leaves the flag false.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * A block that remembers whether a player placed it. World-generated copies, and copies moved by
 * the world itself, keep {@link #PLAYER_PLACED} false; a copy placed by a player gets true.
 */
public class PlacedFlagBlock extends Block {

    public static final MapCodec<PlacedFlagBlock> CODEC = BlockCodecs.simple(PlacedFlagBlock::new);

    /** True on copies a player placed. */
    public static final BooleanProperty PLAYER_PLACED = BooleanProperty.create("player_placed");

    public PlacedFlagBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is the natural one, so generated terrain never reads as placed.
        registerDefaultState(stateDefinition.any().setValue(PLAYER_PLACED, false));
    }

    @Override
    protected MapCodec<? extends PlacedFlagBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PLAYER_PLACED);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Only a placement with a player behind it sets the flag.
        return defaultBlockState().setValue(PLAYER_PLACED, context.getPlayer() != null);
    }

    /**
     * Whether the state is a player-placed copy. Any state without the flag, such as an ore, reads
     * as not placed.
     */
    public static boolean playerPlaced(final BlockState state) {
        // hasProperty guards getValue, which throws on a state that lacks the property. Because of
        // this guard, passing any block's state here is allowed.
        return state.hasProperty(PLAYER_PLACED) && state.getValue(PLAYER_PLACED);
    }
}

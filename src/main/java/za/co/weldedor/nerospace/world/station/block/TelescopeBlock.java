package za.co.weldedor.nerospace.world.station.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * The observatory's telescope. In a station class without an observatory
 * allowance the block state is flipped to DORMANT; the state is kept in
 * sync server-side by StationObservatory.syncTelescope.
 */
public class TelescopeBlock extends Block {

    public static final MapCodec<TelescopeBlock> CODEC = BlockCodecs.simple(TelescopeBlock::new);

    /** True when the station class does not allow an observatory. */
    public static final BooleanProperty DORMANT = BooleanProperty.create("dormant");

    public TelescopeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Telescopes start active and go dormant only when StationObservatory.syncTelescope runs
        // for their station.
        registerDefaultState(stateDefinition.any().setValue(DORMANT, false));
    }

    @Override
    protected MapCodec<? extends TelescopeBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // DORMANT is the only property. StationObservatory.revealCount checks only the block type,
        // not this value, and reads observatoryAllowed itself.
        builder.add(DORMANT);
    }
}

/*
 * Defines the suit dock block. It creates a SuitDockBlockEntity for each placed block, and on the
 * server it gives the game a ticker that calls that entity's serverTick every tick. The client
 * gets no ticker, so all charging work happens server-side.
 */
package za.co.weldedor.nerospace.suit;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.registry.ModBlockEntities;

/** The suit dock: its block entity charges the worn chests of players standing at it. */
public class SuitDockBlock extends Block implements EntityBlock {
    /**
     * Built by BlockCodecs.simple from the properties constructor and returned by codec().
     */
    public static final MapCodec<SuitDockBlock> CODEC = BlockCodecs.simple(SuitDockBlock::new);

    public SuitDockBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SuitDockBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A fresh entity for each placed block; the ticker below acts only on this exact type.
        return new SuitDockBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Charging runs on the server only.
        if (level.isClientSide() || type != ModBlockEntities.SUIT_DOCK.get()) return null;
        // The type check above already limits the ticker to the dock's entity type. The instanceof
        // test still guards the cast and skips any other entity.
        return (tickLevel, pos, tickState, be) -> {
            if (be instanceof SuitDockBlockEntity dock) dock.serverTick();
        };
    }
}

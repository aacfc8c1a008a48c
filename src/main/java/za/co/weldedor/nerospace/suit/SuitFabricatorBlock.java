/*
 * Defines the suit fabricator block. It creates a SuitFabricatorBlockEntity for each placed block.
 * When a server player uses the block without an item, it opens that entity's menu through
 * MenuOpener. It also ticks the entity, on the server only. Both paths find the entity by
 * instanceof, so a missing or mismatched entity means PASS on use and no work on tick.
 */
package za.co.weldedor.nerospace.suit;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.menu.MenuOpener;
import za.co.weldedor.nerospace.registry.ModBlockEntities;

/** The suit fabricator bench: opens {@link SuitFabricatorMenu} and ticks its energy sides. */
public class SuitFabricatorBlock extends Block implements EntityBlock {
    /**
     * Built by BlockCodecs.simple from the properties constructor and returned by codec().
     */
    public static final MapCodec<SuitFabricatorBlock> CODEC = BlockCodecs.simple(SuitFabricatorBlock::new);

    public SuitFabricatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SuitFabricatorBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The fabricator's state lives in this entity, created for each placed block.
        return new SuitFabricatorBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // The client only reports success; the server opens the menu around the block entity.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Needs both a ServerPlayer and a fabricator entity at pos. The result of
        // MenuOpener.openOrConsume is returned as is.
        if (player instanceof ServerPlayer server
                && level.getBlockEntity(pos) instanceof SuitFabricatorBlockEntity fabricator) {
            return MenuOpener.openOrConsume(server, fabricator);
        }
        // Returns PASS when either check fails, so the use is not reported as handled.
        return InteractionResult.PASS;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Only the server ticks; side I/O is server state.
        if (level.isClientSide() || type != ModBlockEntities.SUIT_FABRICATOR.get()) return null;
        // Same guard as on use: the cast happens only when the entity really is a fabricator.
        return (tickLevel, pos, tickState, be) -> {
            if (be instanceof SuitFabricatorBlockEntity fabricator) fabricator.serverTick();
        };
    }
}

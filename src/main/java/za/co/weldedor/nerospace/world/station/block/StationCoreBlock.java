/*
 * Opens the station console when a player uses this block. The server finds the station entry at
 * this position, checks that this block is that station's centre, and gives MenuOpener a provider
 * that builds a StationConsoleMenu for the station's slot and core position. The menu receives the
 * server player, so its own checks run against the player who opened it.
 */
package za.co.weldedor.nerospace.world.station.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.menu.MenuOpener;
import za.co.weldedor.nerospace.menu.StationConsoleMenu;
import za.co.weldedor.nerospace.rocket.StationRegistry;

/**
 * The station core at the centre of a station's core room. Using it opens the station console
 * ({@link StationConsoleMenu}) for the station centred on this block; the console itself decides
 * what the player may see and change.
 */
public class StationCoreBlock extends Block {

    public static final MapCodec<StationCoreBlock> CODEC = BlockCodecs.simple(StationCoreBlock::new);

    public StationCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends StationCoreBlock> codec() {
        return CODEC;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // The client only reports success; the server opens the console.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // PASS leaves the interaction unhandled.
        if (!(player instanceof ServerPlayer server)) return InteractionResult.PASS;
        StationRegistry.StationEntry entry = StationRegistry.get(level.getServer())
                .entryAt(level.dimension(), pos);
        // Only the core a station is centred on opens its console.
        if (entry == null || !entry.center().equals(pos)) return InteractionResult.PASS;
        int slot = entry.slot();
        // The slot and an immutable copy of pos are taken before the lambda, so the menu factory
        // captures fixed values even if pos is a mutable position reused after this call.
        BlockPos corePos = pos.immutable();
        // getName supplies the block's own name as the menu title.
        return MenuOpener.openOrConsume(server, new SimpleMenuProvider(
                (id, inventory, opener) -> new StationConsoleMenu(id, inventory, server, slot, corePos),
                getName()));
    }
}

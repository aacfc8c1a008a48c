// Stand-in for Minecraft's ServerPlayerGameMode (not served by any registry), written from the mod's callers.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** What a player does to blocks; here, breaking one as the game's survival mining ends. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Breaks the block at pos: the block is told, removed, and (outside creative) drops what the
     * held tool harvests; then Fabric's after-break event fires.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // Unlike the game's destroyBlock, this one fires no Fabric BEFORE event, makes no
        // spectator or adventure-mode check and puts no wear on the tool.
        BlockState destroyed = state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean removed = level.removeBlock(pos, false);
        if (removed && !player.isCreative()) {
            Block.dropResources(destroyed, level, pos, blockEntity, player, player.getMainHandItem().copy());
        }
        if (removed) PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, destroyed, blockEntity);
        return removed;
    }
}

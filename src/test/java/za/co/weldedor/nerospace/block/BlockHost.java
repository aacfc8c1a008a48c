/*
 * Test helpers that drive blocks the way a player's hand would, on a fresh server. server() raises
 * the random tick speed so that blocks driven by random ticks change within a few game ticks. use,
 * useItem and place all build their click through hit, which aims at the centre of the block and
 * reports the top face. place clicks the block below pos, so a solid block must already sit there
 * for the new block to go in at pos.
 */
package za.co.weldedor.nerospace.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.TestHost;

/** The host's hand in these tests: a fresh server with every random tick firing, and block use. */
final class BlockHost {
    private BlockHost() {
    }

    /** A fresh server where every randomly ticking block gets its random tick on each game tick. */
    static MinecraftServer server() {
        MinecraftServer server = TestHost.server();
        // A chunk section holds 16 × 16 × 16 = 4096 blocks, so 4096 random picks per section per
        // game tick average one pick per block on each tick.
        server.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 4096);
        return server;
    }

    /**
     * Returns whatever getLevel gives for the key, so the tests depend on the server having loaded
     * the mod's dimension.
     */
    static ServerLevel level(MinecraftServer server, ResourceKey<Level> key) {
        return server.getLevel(key);
    }

    /** A player right-clicking the top of the block at pos with an empty hand. */
    static void use(ServerPlayer player, BlockPos pos) {
        // The interaction result is dropped, so callers check the block state afterwards instead.
        player.level().getBlockState(pos).useWithoutItem(player.level(), player, hit(pos, Direction.UP));
    }

    /** A player right-clicking the top of the block at pos with the stack in the main hand. */
    static InteractionResult useItem(ServerPlayer player, ItemStack stack, BlockPos pos) {
        // The stack goes into the main hand as well as into the call, so the block sees the same
        // item whether it reads the argument or the player's hand.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.level().getBlockState(pos).useItemOn(stack, player.level(), player, InteractionHand.MAIN_HAND,
                hit(pos, Direction.UP));
    }

    /** A player placing the block item against the top face of the block under pos. */
    static void place(ServerPlayer player, BlockItem item, BlockPos pos) {
        // A stack of sixteen leaves items over after a placement uses one.
        ItemStack stack = new ItemStack(item, 16);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The click is on the top face of the block below, so the placement goes to
        // pos.below().above(), which is pos itself.
        item.useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, stack,
                hit(pos.below(), Direction.UP)));
    }

    static BlockHitResult hit(BlockPos pos, Direction face) {
        // The hit location is the block's centre rather than a point on the top face, and the
        // inside flag is false.
        return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }
}

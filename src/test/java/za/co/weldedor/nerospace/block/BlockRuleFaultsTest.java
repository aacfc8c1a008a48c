/*
 * Tests three rules of planet blocks. Vent basalt's DISTANCE must follow whether the hydrothermal
 * vent beside it has water above it, a cryovent must fill one bucket per charge, and crazed
 * crystal must break only when it is natural and the fall onto it is high enough. Each test starts
 * from BlockHost.server(), so random ticks come quickly. tap sends a main-hand item use at the top
 * of a block, and fall moves a player down onto a block through the ordinary movement path.
 */
package za.co.weldedor.nerospace.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;
import za.co.weldedor.nerospace.world.planet.europa.block.CryoventBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.WarmBasaltBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;

/** Rules and branches the planet block jobs rest on, where a slip would show. */
class BlockRuleFaultsTest {

    @Test
    void basaltBesideAVentFollowsTheVentWhenWaterComesAndGoes() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.EUROPA_LEVEL);
        BlockPos vent = new BlockPos(0, 40, 0);
        level.setBlockAndUpdate(vent, EuropaContent.HYDROTHERMAL_VENT.get().defaultBlockState());
        level.setBlockAndUpdate(vent.east(), EuropaContent.VENT_BASALT.get().defaultBlockState());
        // Two ticks give the basalt time to set its value: 4 is the reading beside an idle vent,
        // and 1 is the reading touching an active one.
        TestHost.tick(server, 2);
        assertEquals(4, level.getBlockState(vent.east()).getValue(WarmBasaltBlock.DISTANCE), "cold beside an idle vent");
        // Water above the vent is what wakes it.
        level.setBlockAndUpdate(vent.above(), Blocks.WATER.defaultBlockState());
        TestHost.tick(server, 2);
        assertEquals(1, level.getBlockState(vent.east()).getValue(WarmBasaltBlock.DISTANCE), "warm once the vent wakes");
        level.setBlockAndUpdate(vent.above(), Blocks.AIR.defaultBlockState());
        // After drying the test waits five ticks rather than two before expecting 4 again.
        TestHost.tick(server, 5);
        assertEquals(4, level.getBlockState(vent.east()).getValue(WarmBasaltBlock.DISTANCE), "cold again when it dries");
    }

    @Test
    void aCryoventFillsOneBucketThenRefusesUntilItRecharges() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.EUROPA_LEVEL);
        BlockPos pos = new BlockPos(0, 40, 0);
        level.setBlockAndUpdate(pos, EuropaContent.CRYOVENT.get().defaultBlockState());
        ServerPlayer player = TestHost.join(server, ModDimensions.EUROPA_LEVEL, 0.5, 41, 0.5);
        // Two buckets are used, so one empty bucket stays in hand after filling. With more than
        // one bucket held, the filled one goes into the inventory rather than replacing the stack.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET, 2));
        tap(level, player, pos);
        // The brine bucket can land in any slot, so the whole inventory is summed.
        int brine = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(EuropaContent.BRINE_BUCKET.get())) brine += player.getInventory().getItem(i).getCount();
        }
        assertEquals(1, brine);
        assertEquals(1, player.getMainHandItem().getCount());
        assertFalse(level.getBlockState(pos).getValue(CryoventBlock.CHARGED));
        // While uncharged, the cryovent passes the use on instead of filling the second bucket.
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, tap(level, player, pos));
        // 600 ticks of fast random ticking are allowed for the recharge.
        TestHost.tick(server, 600);
        assertTrue(level.getBlockState(pos).getValue(CryoventBlock.CHARGED));
    }

    @Test
    void crazedCrystalShattersOnlyWhenNaturalAndTheFallIsHard() {
        MinecraftServer server = BlockHost.server();
        ServerLevel level = BlockHost.level(server, ModDimensions.NYXARA_LEVEL);
        ServerPlayer player = TestHost.join(server, ModDimensions.NYXARA_LEVEL, 0.5, 80, 0.5);
        // The crystal placed from its item counts as player-placed, while the one set through
        // setBlockAndUpdate below counts as natural.
        player.getAbilities().instabuild = true;
        BlockPos placed = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(placed.below(), Blocks.STONE.defaultBlockState());
        BlockHost.place(player, NyxaraContent.CRAZED_CRYSTAL_ITEM.get(), placed);
        BlockPos natural = new BlockPos(10, 64, 0);
        level.setBlockAndUpdate(natural, NyxaraContent.CRAZED_CRYSTAL.get().defaultBlockState());

        // The placed crystal must survive five blocks. The natural one holds at two and breaks at
        // three, so the threshold is above two and no more than three.
        fall(player, placed, 5);
        assertTrue(level.getBlockState(placed).is(NyxaraContent.CRAZED_CRYSTAL.get()), "player-placed glass holds");
        fall(player, natural, 2);
        assertTrue(level.getBlockState(natural).is(NyxaraContent.CRAZED_CRYSTAL.get()), "a short hop does not crack it");
        fall(player, natural, 3);
        assertTrue(level.getBlockState(natural).isAir());
    }

    /**
     * tap uses whatever is in the main hand at the time, so the second call sees the stack left by
     * the first.
     */
    private static InteractionResult tap(ServerLevel level, ServerPlayer player, BlockPos pos) {
        return level.getBlockState(pos).useItemOn(player.getMainHandItem(), level, player, InteractionHand.MAIN_HAND,
                BlockHost.hit(pos, Direction.UP));
    }

    /** Drops the player from height blocks above the top of the block at pos onto it. */
    private static void fall(ServerPlayer player, BlockPos pos, double height) {
        // The feet start height blocks above the block's top face; for example, pos y 64 with
        // height 3 starts the player at y 68.
        player.setPos(pos.getX() + 0.5, pos.getY() + 1 + height, pos.getZ() + 0.5);
        // The move goes half a block further than the gap, so collision stops it on the top face:
        // from 68, a move of 3.5 would reach 64.5, but it stops at 65.
        player.move(MoverType.SELF, new Vec3(0, -height - 0.5, 0));
    }
}

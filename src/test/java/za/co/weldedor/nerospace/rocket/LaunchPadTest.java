/*
 * Checks that pads laid by hand report a tier that depends on what surrounds them, and that a
 * rocket is set on a pad only when the pad's tier is high enough and the pad is free. Each test
 * lays stone at y 63 and places pad items through RocketFlightTest.useOn. It then reads the
 * player's last chat line, which holds a translation key and its arguments. The two tests use
 * different coordinates and player names, so the pads and players of one test do not overlap those
 * of the other.
 */
package za.co.weldedor.nerospace.rocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;

/** The launch pad multiblock's tiers, what they allow. */
class LaunchPadTest {

    /**
     * Lays a size-by-size square of pads, one item use per cell, each on the top face of y 63. For
     * example, size 3 from (0,0) covers x and z 0..2. The formed message follows the use that
     * completes the shape, which is why callers read the last message.
     */
    static void lay(ServerPlayer player, int x0, int z0, int size) {
        for (int x = x0; x < x0 + size; x++)
            for (int z = z0; z < z0 + size; z++)
                RocketFlightTest.useOn(player, new ItemStack(RocketContent.ROCKET_LAUNCH_PAD_ITEM.get()), new BlockPos(x, 63, z));
    }

    @Test
    void wallsAndAGantryRaiseTheTierAndARocketNeedsAPadOfItsTier() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.getLevel(ModDimensions.OVERWORLD);
        RocketFlightTest.floor(level, 63, 30);
        ServerPlayer player = RocketFlightTest.player(server, level, "Builder", 0.5, -10.5);

        // A 3x3 pad framed by station wall is tier III.
        for (int dx = -1; dx <= 3; dx++)
            for (int dz = -1; dz <= 3; dz++)
                if (dx == -1 || dx == 3 || dz == -1 || dz == 3) level.setBlock(new BlockPos(dx, 64, dz), ModBlocks.STATION_WALL.get().defaultBlockState(), 3);
        // The wall ring at y 64 spans -1..3 on both axes, one block outside the 0..2 pad on every
        // side.
        lay(player, 0, 0, 3);
        assertEquals("block.nerospace.rocket_launch_pad.formed III", RocketFlightTest.messages(player).getLast());
        assertInstanceOf(LaunchControllerBlockEntity.class, level.getBlockEntity(new BlockPos(1, 64, 1))); // the client's overlay cell

        // A 5x5 pad with a gantry at its edge is tier IV.
        level.setBlock(new BlockPos(9, 64, 12), ModBlocks.LAUNCH_GANTRY.get().defaultBlockState(), 3);
        // The gantry at (9,64,12) sits one block west of this pad's x 10..14 span, in its middle
        // row z 12.
        lay(player, 10, 10, 5);
        assertEquals("block.nerospace.rocket_launch_pad.formed IV", RocketFlightTest.messages(player).getLast());

        // A lone pad is tier I: a tier II rocket is refused there; a tier I rocket once only.
        lay(player, -20, -20, 1);
        // The refusal carries the rocket's tier and then the pad's tier, here II and I.
        RocketFlightTest.useOn(player, new ItemStack(RocketContent.ROCKET_T2.get()), new BlockPos(-20, 64, -20));
        assertEquals("item.nerospace.rocket.pad_tier II I", RocketFlightTest.messages(player).getLast());
        RocketFlightTest.useOn(player, new ItemStack(RocketContent.ROCKET_T1.get()), new BlockPos(-20, 64, -20));
        RocketFlightTest.useOn(player, new ItemStack(RocketContent.ROCKET_T1.get()), new BlockPos(-20, 64, -20));
        assertEquals("item.nerospace.rocket.pad_occupied", RocketFlightTest.messages(player).getLast());
        ItemStack t4 = new ItemStack(RocketContent.ROCKET_T4.get());
        // (12,64,12) is the centre of the tier IV pad laid from (10,10). A count of 0 shows that
        // the tier IV rocket was placed and its stack consumed.
        RocketFlightTest.useOn(player, t4, new BlockPos(12, 64, 12));
        assertEquals(0, t4.getCount());
    }

    @Test
    void aPadBridgingTwoLaunchPadsLeavesOneRegisteredPad() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.getLevel(ModDimensions.OVERWORLD);
        RocketFlightTest.floor(level, 63, 50);
        ServerPlayer player = RocketFlightTest.player(server, level, "Bridger", -40.5, -45.5);
        // Two pads a block apart, then the one at x -41 joining them. Counting registry nodes on
        // row z -40 within x -42..-40 shows that the three ended as one registered pad.
        lay(player, -42, -40, 1);
        lay(player, -40, -40, 1);
        lay(player, -41, -40, 1);
        long nodes = PadRegistry.get(server).inDimension(level.dimension()).stream()
                .filter(node -> node.pos().getZ() == -40 && node.pos().getX() >= -42 && node.pos().getX() <= -40).count();
        assertEquals(1, nodes);
    }
}

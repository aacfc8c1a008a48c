/*
 * Checks station-only block behaviour on the station level, with a player in instant-build mode
 * placing items through BlockHost so the blocks' placement logic runs. It places a window pane and
 * then seals it with hull plating, and adds and removes a gravity plate to watch the level's
 * gravity override set. It places a truss while sneaking to lay a run, and ticks solar wings
 * placed at the same coordinates on the station and on Luna. Each section uses its own x offset
 * (500, 510, 520, 530), so blocks from one check never touch another.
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
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.block.world.BlockGravityOverrides;
import za.co.weldedor.nerospace.machine.SolarTier;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.station.StationContent;
import za.co.weldedor.nerospace.world.station.block.SolarWingBlockEntity;

/** Station blocks: hull, frosting window, gravity plate, truss run and solar wing power. */
class StationBlocksTest {

    @Test
    void stationWindowFrostsPlateRegistersTrussRunsAndWingsMakePowerOnlyInTheStation() {
        MinecraftServer server = TestHost.server();
        ServerLevel station = BlockHost.level(server, ModDimensions.STATION_LEVEL);
        ServerPlayer player = TestHost.join(server, ModDimensions.STATION_LEVEL, 500.5, 101, 500.5);
        player.getAbilities().instabuild = true;

        BlockPos window = new BlockPos(500, 100, 500);
        station.setBlockAndUpdate(window.below(), StationContent.HULL_PLATING.get().defaultBlockState());
        // With plating below and open space on all four horizontal sides, the placed pane must
        // start frosted.
        BlockHost.place(player, StationContent.HULL_WINDOW_ITEM.get(), window);
        assertTrue(station.getBlockState(window).getValue(AirtightWindowBlock.FROSTED), "vacuum beside the pane frosts it");
        // Plating on all four horizontal sides seals the pane, and its state must flip to
        // unfrosted at once, with no ticks in between.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            station.setBlockAndUpdate(window.relative(d), StationContent.HULL_PLATING.get().defaultBlockState());
        }
        assertFalse(station.getBlockState(window).getValue(AirtightWindowBlock.FROSTED), "a sealed pane clears");

        BlockPos plate = new BlockPos(510, 100, 500);
        station.setBlockAndUpdate(plate, StationContent.GRAVITY_PLATE.get().defaultBlockState());
        // The plate's position is in the level's override set while the plate stands and is gone
        // once air replaces it.
        assertTrue(BlockGravityOverrides.get(station).contains(plate));
        station.setBlockAndUpdate(plate, Blocks.AIR.defaultBlockState());
        assertFalse(BlockGravityOverrides.get(station).contains(plate));

        BlockPos truss = new BlockPos(520, 100, 500);
        station.setBlockAndUpdate(truss.below(), StationContent.HULL_PLATING.get().defaultBlockState());
        // The player stands at z 495.5 with yaw 0, which faces south, and sneaks, so placing at z
        // 500 lays a run southward from the clicked spot.
        player.setPos(520.5, 101, 495.5);
        player.setYRot(0f);
        player.setXRot(0f);
        player.setShiftKeyDown(true);
        BlockHost.place(player, StationContent.TRUSS_ITEM.get(), truss);
        // Offsets 0 to 7 must all hold truss, eight blocks in total, and offset 8 must stay air.
        for (int i = 0; i <= 7; i++) {
            assertTrue(station.getBlockState(truss.relative(Direction.SOUTH, i)).is(StationContent.TRUSS.get()), "truss " + i);
        }
        assertTrue(station.getBlockState(truss.relative(Direction.SOUTH, 8)).isAir(), "a run is at most eight long");

        BlockPos wing = new BlockPos(530, 100, 500);
        station.setBlockAndUpdate(wing, StationContent.SOLAR_WING.get().defaultBlockState());
        ServerLevel luna = BlockHost.level(server, ModDimensions.LUNA_LEVEL);
        luna.setBlockAndUpdate(wing, StationContent.SOLAR_WING.get().defaultBlockState());
        // Both wings tick ten times. On the station each tick adds twice the tier 2 rate, so the
        // stored energy is 10 × 2 × fePerTick, while the copy on Luna stores nothing.
        TestHost.tick(server, 10);
        assertEquals(10L * 2 * SolarTier.TIER_2.fePerTick(), ((SolarWingBlockEntity) station.getBlockEntity(wing)).getEnergy().getAmount());
        assertEquals(0L, ((SolarWingBlockEntity) luna.getBlockEntity(wing)).getEnergy().getAmount());
    }
}

/*
 * Plays out a guest docking at a station that another player founded, and the owner sending the
 * parked rocket home. The guest flies from an overworld pad to the chosen dock slot, and the
 * rocket parks there as a visitor. The guest then logs out. The owner's first send from the
 * station console reports zero rockets sent. After MIN_PARKED_TICKS a second send launches the
 * uncrewed rocket, which lands back on the guest's overworld pad.
 */
package za.co.weldedor.nerospace.rocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.menu.StationConsoleMenu;
import za.co.weldedor.nerospace.registry.ModDimensions;

/** A guest docks at someone's station as a visitor; the owner sends the parked rocket home. */
class VisitorsHomeTest {
    /**
     * The station centre, used both to found the registry entry and to build the structure. open
     * uses the block at this position to reach the console.
     */
    static final BlockPos CENTRE = new BlockPos(400, 100, 0);

    @Test
    void aVisitorRocketParkedLongEnoughIsSentHomeUncrewedFromTheConsole() {
        MinecraftServer server = TestHost.server();
        ServerLevel station = server.getLevel(ModDimensions.STATION_LEVEL);
        ServerLevel overworld = server.getLevel(ModDimensions.OVERWORLD);
        ServerPlayer keeper = RocketFlightTest.player(server, station, "Keeper", 400.5, 2.5);
        // player() always joins at y 64, so the keeper is moved to 101, one above the station
        // centre.
        keeper.setPos(400.5, 101, 2.5);
        // Founds "Alpha" with the keeper's UUID string as its owner. The entry's slot is the dock
        // the guest picks below.
        StationRegistry.StationEntry entry = StationRegistry.get(server).found("Alpha", CENTRE, keeper.getUUID().toString(), 5);
        StationStructure.build(station, CENTRE);
        // The stand-in's entities stand only on whole blocks, not on the pad's thin plate: a
        // floor under the pad keeps the parked rocket from falling through it.
        BlockPos pad = StationStructure.padCenter(CENTRE);
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) station.setBlock(pad.offset(dx, -1, dz), Blocks.STONE.defaultBlockState(), 3);

        ServerPlayer guest = RocketFlightTest.player(server, overworld, "Guest", 3.5, 0.5);
        RocketEntity rocket = RocketFlightTest.padAndRocket(overworld, guest, RocketTier.TIER_1);
        LaunchConsoleMenu menu = RocketFlightTest.board(rocket, guest);
        menu.clickMenuButton(guest, LaunchConsoleMenu.DEST_BASE + Destinations.indexOf(ModDimensions.STATION_LEVEL));
        // The dock is chosen after the destination level, by the station's slot.
        menu.clickMenuButton(guest, DockSelection.buttonFor(entry.slot()));
        assertEquals(entry.slot(), rocket.dock());
        rocket.addFuel(rocket.tier().fuelCapacity());
        menu.clickMenuButton(guest, LaunchConsoleMenu.BUTTON_LAUNCH);
        RocketEntity parked = RocketFlightTest.flyUntilParked(server, station);
        assertNotNull(parked, RocketFlightTest.messages(guest).toString());
        assertTrue(parked.isVisitor());
        server.getPlayerList().remove(guest);

        StationConsoleMenu console = open(station, keeper);
        console.clickMenuButton(keeper, StationConsoleMenu.BUTTON_SEND_VISITORS_HOME);
        // Sent at once, the rocket has not been parked long enough, so none qualify.
        assertEquals("gui.nerospace.station_console.visitors_sent 0", RocketFlightTest.messages(keeper).getLast());
        // Waits exactly the minimum parked time, after which the rocket qualifies.
        TestHost.tick(server, (int) StationVisitorSender.MIN_PARKED_TICKS);
        console = open(station, keeper);
        console.clickMenuButton(keeper, StationConsoleMenu.BUTTON_SEND_VISITORS_HOME);
        assertEquals("gui.nerospace.station_console.visitors_sent 1", RocketFlightTest.messages(keeper).getLast());
        // The rocket launches with no one aboard, since the guest has logged out.
        assertTrue(parked.isLaunching());
        RocketEntity home = RocketFlightTest.flyUntilParked(server, overworld);
        assertNotNull(home);
        // It lands back on the guest's pad centre in the overworld.
        assertEquals(new Vec3(0.5, 64.1875, 0.5), home.position());
    }

    static StationConsoleMenu open(ServerLevel level, ServerPlayer p) {
        // Uses the block at CENTRE with no item, as a click on its top face. It then returns the
        // open menu and fails unless that menu is a StationConsoleMenu.
        level.getBlockState(CENTRE).useWithoutItem(level, p, new BlockHitResult(Vec3.atCenterOf(CENTRE), Direction.UP, CENTRE, false));
        return assertInstanceOf(StationConsoleMenu.class, p.containerMenu);
    }
}

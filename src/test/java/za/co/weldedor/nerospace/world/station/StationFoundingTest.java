package za.co.weldedor.nerospace.world.station;

import static org.junit.jupiter.api.Assertions.*;
import static za.co.weldedor.nerospace.rocket.RocketFlightTest.*;


import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.network.StationSyncPayload;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.rocket.CharterFounding;
import za.co.weldedor.nerospace.rocket.DestinationSelection;
import za.co.weldedor.nerospace.rocket.Destinations;
import za.co.weldedor.nerospace.rocket.DockSelection;
import za.co.weldedor.nerospace.rocket.LaunchConsoleMenu;
import za.co.weldedor.nerospace.rocket.RocketEntity;
import za.co.weldedor.nerospace.rocket.RocketTier;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.rocket.StationStructure;

/** A station founded with a charter, by hand in the station dimension and by a rocket's NEW_STATION flight. */
class StationFoundingTest {

    static ServerPlayer player(MinecraftServer server, ServerLevel level, String name, double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(server, level, name);
        p.setPos(x, y, z);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    /** Holds a charter in the main hand and uses it in the air, as the game's item use does. */
    static InteractionResult useCharter(ServerPlayer p) {
        ItemStack stack = new ItemStack(ModItems.STATION_CHARTER.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
    }

    /** A hand-laid 3x3 pad on stone with a fuelled rocket on it; the pilot boards and opens the console on the station level. */
    static LaunchConsoleMenu rocketToStation(ServerLevel overworld, ServerPlayer pilot) {
        RocketEntity rocket = padAndRocket(overworld, pilot, RocketTier.TIER_1);
        rocket.addFuel(rocket.tier().fuelCapacity());
        LaunchConsoleMenu menu = board(rocket, pilot);
        menu.clickMenuButton(pilot, LaunchConsoleMenu.DEST_BASE + Destinations.indexOf(ModDimensions.STATION_LEVEL));
        return menu;
    }

    @Test
    void aCharterFoundsAStationByHandAndOnARocketsNewStationFlight() {
        MinecraftServer server = TestHost.server();
        ServerLevel station = server.getLevel(ModDimensions.STATION_LEVEL);
        StationRegistry registry = StationRegistry.get(server);

        // By hand: centred one block under the founder's feet, owned by them, charter spent.
        ServerPlayer founder = player(server, station, "Founder", 1000.5, 120, 0.5);
        assertInstanceOf(InteractionResult.Success.class, useCharter(founder));
        StationRegistry.StationEntry first = registry.get(0);
        assertEquals(new BlockPos(1000, 119, 0), first.center());
        assertEquals(founder.getUUID().toString(), first.owner());
        assertTrue(station.getBlockState(first.center()).is(ModBlocks.STATION_CORE.get()));
        assertTrue(founder.getMainHandItem().isEmpty());
        StationSyncPayload list = founder.connection.sentPayloads().stream().filter(StationSyncPayload.class::isInstance)
                .map(StationSyncPayload.class::cast).reduce((a, b) -> b).orElseThrow();
        assertEquals(1, list.rows().size());

        // By rocket: the charter in the pilot's pack lets NEW_STATION be chosen; arrival founds
        // the station at the first free spot out from the origin and docks there.
        ServerLevel overworld = server.getLevel(ModDimensions.OVERWORLD);
        ServerPlayer pilot = player(server, overworld, "CharterPilot", 3.5, 64, 0.5);
        LaunchConsoleMenu menu = rocketToStation(overworld, pilot);
        pilot.getInventory().add(new ItemStack(ModItems.STATION_CHARTER.get()));
        menu.clickMenuButton(pilot, DockSelection.buttonFor(DockSelection.NEW_STATION));
        assertEquals(DestinationSelection.Outcome.OK, outcome(menu));
        menu.clickMenuButton(pilot, LaunchConsoleMenu.BUTTON_LAUNCH);
        RocketEntity parked = flyUntilParked(server, station);
        assertNotNull(parked, messages(pilot).toString());

        StationRegistry.StationEntry second = registry.get(1);
        assertEquals(new BlockPos(-512, 64, -512), second.center());
        assertEquals(pilot.getUUID().toString(), second.owner());
        assertTrue(station.getBlockState(second.center()).is(ModBlocks.STATION_CORE.get()));
        assertTrue(CharterFounding.charter(pilot).isEmpty());
        assertEquals(1, parked.dock());
        assertTrue(parked.position().distanceTo(Vec3.atCenterOf(second.center())) < 16, parked.position().toString());
    }

    @Test
    void placementsTooCloseOrTooFarAndFlightsWithoutACharterFoundNothing() {
        MinecraftServer server = TestHost.server();
        ServerLevel station = server.getLevel(ModDimensions.STATION_LEVEL);
        StationRegistry registry = StationRegistry.get(server);
        registry.found("Alpha", new BlockPos(2000, 100, 0), "", 5);

        ServerPlayer p = player(server, station, "Placer", 300.5, 120, 0.5);
        assertInstanceOf(InteractionResult.Fail.class, useCharter(p));
        assertEquals("item.nerospace.station_charter.too_close_origin 512", messages(p).getLast());
        p.setPos(2300.5, 120, 0.5);
        useCharter(p);
        assertEquals("item.nerospace.station_charter.too_close 0 512", messages(p).getLast());
        p.setPos(40000.5, 120, 0.5);
        useCharter(p);
        assertEquals("item.nerospace.station_charter.too_far 30000", messages(p).getLast());
        assertEquals(1, registry.all().size());
        assertEquals(1, p.getMainHandItem().getCount()); // a refused placement keeps the charter

        // No charter: the console refuses NEW_STATION.
        ServerLevel overworld = server.getLevel(ModDimensions.OVERWORLD);
        ServerPlayer pilot = player(server, overworld, "NoCharterPilot", 3.5, 64, 0.5);
        LaunchConsoleMenu menu = rocketToStation(overworld, pilot);
        menu.clickMenuButton(pilot, DockSelection.buttonFor(DockSelection.NEW_STATION));
        assertEquals(DestinationSelection.Outcome.NO_CHARTER, outcome(menu));

        // The origin built by an earlier arrival, its core and pad since broken: the room's floor
        // still marks it built, so this arrival does not put the core back.
        StationStructure.build(station, RocketEntity.ORIGIN_CENTRE);
        ServerPlayer breaker = player(server, station, "Breaker", 0.5, 65, 0.5);
        breaker.gameMode.destroyBlock(RocketEntity.ORIGIN_CENTRE);
        BlockPos pad = StationStructure.padCenter(RocketEntity.ORIGIN_CENTRE);
        for (BlockPos cell : BlockPos.betweenClosed(pad.offset(-1, 0, -1), pad.offset(1, 0, 1))) {
            breaker.gameMode.destroyBlock(cell);
        }

        // A charter gone by arrival: the flight is told and lands at the origin instead.
        pilot.getInventory().add(new ItemStack(ModItems.STATION_CHARTER.get()));
        menu.clickMenuButton(pilot, DockSelection.buttonFor(DockSelection.NEW_STATION));
        assertEquals(DestinationSelection.Outcome.OK, outcome(menu));
        menu.clickMenuButton(pilot, LaunchConsoleMenu.BUTTON_LAUNCH);
        pilot.getInventory().clearContent();
        RocketEntity parked = flyUntilParked(server, station);
        assertNotNull(parked, messages(pilot).toString());
        assertTrue(messages(pilot).contains("entity.nerospace.rocket.no_charter"), messages(pilot).toString());
        assertEquals(1, registry.all().size());
        assertTrue(parked.position().distanceTo(Vec3.atCenterOf(RocketEntity.ORIGIN_CENTRE)) < 16, parked.position().toString());
        assertTrue(station.getBlockState(RocketEntity.ORIGIN_CENTRE).isAir());
    }
}

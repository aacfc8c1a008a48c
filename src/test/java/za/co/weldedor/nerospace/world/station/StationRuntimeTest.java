/*
 * Checks the station's effects beyond the console: when the station list is sent, how the
 * observatory and station class change reveal counts and tempo, and when hydroponics trays may
 * grow. Fixtures come from StationConsoleTest's helpers, so the station sits at the same CENTRE
 * and is owned by the named player.
 */
package za.co.weldedor.nerospace.world.station;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.menu.StationConsoleMenu;
import za.co.weldedor.nerospace.network.StationConsoleSyncPayload;
import za.co.weldedor.nerospace.network.StationSyncPayload;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.world.OxygenFieldManager;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;

/** The station list sent to players, and the station's runtime effects (suit no-fly: SuitTest). */
class StationRuntimeTest {
    /**
     * Shared with the console test so positions line up with the station its helper founds.
     */
    static final BlockPos CENTRE = StationConsoleTest.CENTRE;

    @Test
    void theStationListIsSentOnceOnEnteringTheStationLevel() {
        MinecraftServer server = TestHost.server();
        // The player starts in the overworld, where three ticks send no station list. After
        // teleporting into the station level, exactly one list is sent over the next three ticks,
        // not one per tick.
        ServerPlayer p = TestHost.join(server, Level.OVERWORLD, 0.5, 80, 0.5);
        StationConsoleTest.station(server, p);
        TestHost.tick(server, 3);
        assertEquals(0, p.connection.sentPayloads().stream().filter(StationSyncPayload.class::isInstance).count());
        p.teleportTo(server.getLevel(ModDimensions.STATION_LEVEL), 0.5, 101, 2.5, Set.of(), 0, 0, false);
        TestHost.tick(server, 3);
        assertEquals(1, p.connection.sentPayloads().stream().filter(StationSyncPayload.class::isInstance).count());
        assertEquals("Alpha", StationConsoleTest.last(p, StationSyncPayload.class).rows().get(0).name());
    }

    @Test
    void theObservatoryRevealsForUsersAndTempoFollowsTheClass() {
        MinecraftServer server = TestHost.server();
        ServerPlayer owner = StationConsoleTest.player(server, "Owner");
        ServerPlayer stranger = StationConsoleTest.player(server, "Stranger");
        ServerLevel level = StationConsoleTest.station(server, owner);
        StationConsoleMenu menu = StationConsoleTest.open(level, owner);
        // With instabuild set, the observatory later builds from an empty inventory.
        owner.getAbilities().instabuild = true;
        int observatory = StationConsoleMenu.BUILD_BASE + ModuleKind.OBSERVATORY.tile();
        assertTrue(menu.clickMenuButton(owner, observatory));
        // The first attempt fails with RESULT_CLASS. After one class cycle the owner's tempo
        // factor rises to 1.25 while the stranger's stays 1.0, and the build then succeeds.
        assertEquals(ModuleBuildRules.RESULT_CLASS, menu.get(StationConsoleMenu.D_LAST_BUILD));
        assertEquals(1.0, StationTempo.factor(owner));
        menu.clickMenuButton(owner, StationConsoleMenu.BUTTON_CYCLE_CLASS);
        assertEquals(1.25, StationTempo.factor(owner));
        assertEquals(1.0, StationTempo.factor(stranger));
        assertTrue(menu.clickMenuButton(owner, observatory));
        assertEquals(0, menu.get(StationConsoleMenu.D_LAST_BUILD));
        // With two void crystals placed above the core, the owner's reveal count is 3 and a
        // stranger's is 0. Within 20 ticks a console sync carries that count.
        level.setBlock(CENTRE.above(10), NyxaraContent.VOID_CRYSTAL.get().defaultBlockState(), 3);
        level.setBlock(CENTRE.above(12), NyxaraContent.VOID_CRYSTAL.get().defaultBlockState(), 3);
        assertEquals(3, StationObservatory.revealFor(owner));
        assertEquals(0, StationObservatory.revealFor(stranger));
        TestHost.tick(server, 20);
        assertEquals(3, StationConsoleTest.last(owner, StationConsoleSyncPayload.class).revealCount());
    }

    @Test
    void trayCropsNeedAWindowAndAirAndFollowTheClassMultiplier() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = StationConsoleTest.station(server, StationConsoleTest.player(server, "Owner"));
        // A tray spot 20 blocks out on both axes, apart from the core structure.
        BlockPos tray = CENTRE.offset(20, 0, 20);
        RandomSource random = RandomSource.create(7);
        // Before any tray is placed the gate allows growth, so it only restricts the spot above a
        // tray.
        assertTrue(HydroponicsGate.allowsGrowth(level, tray.above(), random));
        level.setBlock(tray, StationContent.HYDROPONICS_TRAY.get().defaultBlockState(), 3);
        level.setBlock(tray.above(3), StationContent.HULL_WINDOW.get().defaultBlockState(), 3);
        // A window three up is not enough alone. Walling the two layers around the crop and adding
        // an oxygen source allows growth, and swapping the window for plating refuses it again.
        assertFalse(HydroponicsGate.allowsGrowth(level, tray.above(), random));
        for (int dy = 1; dy <= 2; dy++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    if (dx != 0 || dz != 0) level.setBlock(tray.offset(dx, dy, dz), StationContent.HULL_PLATING.get().defaultBlockState(), 3);
        OxygenFieldManager.get(level).addSource(tray.above());
        assertTrue(HydroponicsGate.allowsGrowth(level, tray.above(), random));
        level.setBlock(tray.above(3), StationContent.HULL_PLATING.get().defaultBlockState(), 3);
        assertFalse(HydroponicsGate.allowsGrowth(level, tray.above(), random));
        level.setBlock(tray.above(3), StationContent.HULL_WINDOW.get().defaultBlockState(), 3);
        StationRegistry registry = StationRegistry.get(server);
        // Under INDUSTRIAL, with the seed fixed at 7, the 400 rolls must grow strictly between 120
        // and 280 times, so growth is allowed only part of the time.
        registry.put(registry.get(0).withClass(StationClass.INDUSTRIAL, 0));
        int grew = 0;
        for (int i = 0; i < 400; i++) if (HydroponicsGate.allowsGrowth(level, tray.above(), random)) grew++;
        assertTrue(grew > 120 && grew < 280, "grew " + grew);
    }
}

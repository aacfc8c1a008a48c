/*
 * Drives the station console end to end on a test server. Helpers found a station at CENTRE, spawn
 * players within reach of its core and open the menu by using the core block. Other helpers read
 * back the payloads and chat messages the server sent. Each test acts through menu buttons or
 * payloads received as if from the client. It then checks registry entry 0, the only station these
 * tests found, for the resulting name, owner, members, docking policy, class and module counts.
 * Refusals are checked by a false return from clickMenuButton, by the translation key sent, or by
 * fields left unchanged.
 */
package za.co.weldedor.nerospace.world.station;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.menu.StationConsoleMenu;
import za.co.weldedor.nerospace.network.RenameStationPayload;
import za.co.weldedor.nerospace.network.StationConsoleSyncPayload;
import za.co.weldedor.nerospace.network.StationMemberPayload;
import za.co.weldedor.nerospace.network.StationSyncPayload;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.DestinationSelection;
import za.co.weldedor.nerospace.rocket.DockSelection;
import za.co.weldedor.nerospace.rocket.DockingContent;
import za.co.weldedor.nerospace.rocket.LaunchConsoleMenu;
import za.co.weldedor.nerospace.rocket.PadKind;
import za.co.weldedor.nerospace.rocket.PadRegistry;
import za.co.weldedor.nerospace.rocket.RocketEntity;
import za.co.weldedor.nerospace.rocket.RocketFlightTest;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.rocket.StationStructure;

/** The station console, opened from the core and driven through its buttons and payloads. */
class StationConsoleTest {
    /**
     * The station's centre, where its core block sits; spawned players stand two blocks south and
     * one block up, within reach of it.
     */
    static final BlockPos CENTRE = new BlockPos(0, 100, 0);

    /** A station founded for the owner (nothing in the game founds one) with its core built. */
    static ServerLevel station(MinecraftServer server, ServerPlayer owner) {
        ServerLevel level = server.getLevel(ModDimensions.STATION_LEVEL);
        // The owner is stored as the UUID string, the form later compared against owner() and
        // members().
        StationRegistry.get(server).found("Alpha", CENTRE, owner.getUUID().toString(), 5);
        StationStructure.build(level, CENTRE);
        return level;
    }

    static ServerPlayer player(MinecraftServer server, String name) {
        // Each player is placed through the player list so it gets a connection whose sent
        // payloads and received messages the helpers below can inspect.
        ServerPlayer p = new ServerPlayer(server, server.getLevel(ModDimensions.STATION_LEVEL), name);
        p.setPos(0.5, 101, 2.5);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    static StationConsoleMenu open(ServerLevel level, ServerPlayer p) {
        // Simulates an empty-handed use on the core's top face. The assertion fails the test
        // unless this left a StationConsoleMenu as the player's open container.
        level.getBlockState(CENTRE).useWithoutItem(level, p, new BlockHitResult(Vec3.atCenterOf(CENTRE), Direction.UP, CENTRE, false));
        return assertInstanceOf(StationConsoleMenu.class, p.containerMenu);
    }

    static <T> T last(ServerPlayer p, Class<T> type) {
        // Filters to the given type and reduces to the last element, so a test sees the most
        // recent sync; orElseThrow fails if none of that type was ever sent.
        return p.connection.sentPayloads().stream().filter(type::isInstance).map(type::cast).reduce((a, b) -> b).orElseThrow();
    }

    static StationRegistry.StationEntry entry(MinecraftServer server) {
        return StationRegistry.get(server).get(0);
    }

    static boolean told(ServerPlayer p, String key) {
        // Matches each message's plain string against the key exactly, so a message rendered with
        // arguments after the key would not count.
        return p.receivedMessages().stream().map(Component::getString).anyMatch(key::equals);
    }

    @Test
    void theCoreOpensTheOverviewAndTheOwnerCyclesClassAndDockingOncePerDay() {
        MinecraftServer server = TestHost.server();
        ServerPlayer owner = player(server, "Owner");
        ServerLevel level = station(server, owner);
        StationConsoleMenu menu = open(level, owner);
        assertEquals("Alpha", last(owner, StationConsoleSyncPayload.class).name());
        // The owner is role 2; a member sees 1 and a stranger 0 in the tests below.
        assertEquals(2, last(owner, StationConsoleSyncPayload.class).viewerRole());
        // Docking toggles from the default OPEN (checked in the last test) to MEMBERS.
        assertTrue(menu.clickMenuButton(owner, StationConsoleMenu.BUTTON_TOGGLE_DOCKING));
        assertEquals(DockingPolicy.MEMBERS, entry(server).docking());
        // One class change per day is allowed. The first cycle reaches RESEARCH; the backward
        // cycle returns false, leaves RESEARCH in place and sends the class_cooldown key.
        assertTrue(menu.clickMenuButton(owner, StationConsoleMenu.BUTTON_CYCLE_CLASS));
        assertEquals(StationClass.RESEARCH, entry(server).stationClass());
        assertFalse(menu.clickMenuButton(owner, StationConsoleMenu.BUTTON_CYCLE_CLASS_BACK));
        assertEquals(StationClass.RESEARCH, entry(server).stationClass());
        assertTrue(told(owner, "gui.nerospace.station_console.class_cooldown"));
    }

    @Test
    void membersAreAddedRemovedOrLeaveTheOwnerRenamesAbandonsAndAnOperatorClaims() {
        MinecraftServer server = TestHost.server();
        ServerPlayer owner = player(server, "Owner");
        ServerPlayer friend = player(server, "Friend");
        ServerLevel level = station(server, owner);
        StationConsoleMenu menu = open(level, owner);
        // The payload carries station index 0 and the friend's UUID. REMOVE_MEMBER_BASE plus 0
        // then removes the first member in the list.
        ServerPlayNetworking.receive(owner, new StationMemberPayload(0, friend.getUUID()));
        assertEquals(List.of(friend.getUUID().toString()), entry(server).members());
        assertTrue(menu.clickMenuButton(owner, StationConsoleMenu.REMOVE_MEMBER_BASE));
        assertEquals(List.of(), entry(server).members());
        ServerPlayNetworking.receive(owner, new StationMemberPayload(0, friend.getUUID()));
        // The friend is re-added before opening, so their console sync reports the member role 1
        // and BUTTON_LEAVE is accepted.
        StationConsoleMenu theirs = open(level, friend);
        assertEquals(1, last(friend, StationConsoleSyncPayload.class).viewerRole());
        assertTrue(theirs.clickMenuButton(friend, StationConsoleMenu.BUTTON_LEAVE));
        assertEquals(List.of(), entry(server).members());

        menu = open(level, owner);
        // Surrounding spaces are trimmed. The rename is also pushed to the owner in a fresh
        // StationSyncPayload listing the new name.
        ServerPlayNetworking.receive(owner, new RenameStationPayload(0, "  Beta  "));
        assertEquals("Beta", entry(server).name());
        assertEquals("Beta", last(owner, StationSyncPayload.class).rows().get(0).name());
        ServerPlayNetworking.receive(owner, new StationMemberPayload(0, friend.getUUID()));
        // Abandoning clears owner and members alike, so the friend re-added just before is dropped
        // too.
        assertTrue(menu.clickMenuButton(owner, StationConsoleMenu.BUTTON_ABANDON));
        assertFalse(entry(server).isOwned());
        assertEquals(List.of(), entry(server).members());
        theirs = open(level, friend);
        // Claiming the unowned station fails for an ordinary player. It succeeds once the same
        // player holds all permissions, making them the owner.
        assertFalse(theirs.clickMenuButton(friend, StationConsoleMenu.BUTTON_CLAIM));
        friend.setPermissions(PermissionSet.ALL);
        assertTrue(theirs.clickMenuButton(friend, StationConsoleMenu.BUTTON_CLAIM));
        assertEquals(friend.getUUID().toString(), entry(server).owner());
    }

    @Test
    void solarWingsAreBuiltFromTheInventoryThenToggled() {
        MinecraftServer server = TestHost.server();
        ServerPlayer owner = player(server, "Owner");
        ServerLevel level = station(server, owner);
        StationConsoleMenu menu = open(level, owner);
        // Build and toggle button ids are a base plus the module's tile index.
        int wing = StationConsoleMenu.BUILD_BASE + ModuleKind.SOLAR_WING.tile();
        // With an empty inventory the click is still handled (true), but D_LAST_BUILD records
        // RESULT_COST. After the truss and solar wing stacks are added it records 0, meaning the
        // build succeeded.
        assertTrue(menu.clickMenuButton(owner, wing));
        assertEquals(ModuleBuildRules.RESULT_COST, menu.get(StationConsoleMenu.D_LAST_BUILD));
        owner.getInventory().add(stack("truss", 8));
        owner.getInventory().add(stack("solar_wing", 12));
        assertTrue(menu.clickMenuButton(owner, wing));
        assertEquals(0, menu.get(StationConsoleMenu.D_LAST_BUILD));
        assertEquals(1, entry(server).countOf(ModuleKind.SOLAR_WING));
        // The build consumes exactly the stacks that were added, leaving nothing counted in the
        // inventory.
        assertTrue(StationModules.inventoryCounts(owner.getInventory()).isEmpty());
        // Finds the solar wing cell of the template at index 0 around CENTRE to check the real
        // block was placed there.
        BlockPos cell = ModuleTemplates.template(ModuleKind.SOLAR_WING, 0, CENTRE).stream()
                .filter(p -> p.cell() == ModuleTemplates.Cell.SOLAR_WING).findFirst().orElseThrow().pos();
        assertTrue(level.getBlockState(cell).is(StationContent.SOLAR_WING.get()));
        // Toggling stores the module as disabled at that cell's position in the registry.
        assertTrue(menu.clickMenuButton(owner, StationConsoleMenu.TOGGLE_MODULE_BASE + ModuleKind.SOLAR_WING.tile()));
        assertFalse(StationRegistry.get(server).moduleEnabledAt(level.dimension(), cell));
        // With no materials held, the hydroponics bay reports RESULT_REQUIRES rather than
        // RESULT_COST, so that check is made before cost.
        assertTrue(menu.clickMenuButton(owner, StationConsoleMenu.BUILD_BASE + ModuleKind.HYDROPONICS_BAY.tile()));
        assertEquals(ModuleBuildRules.RESULT_REQUIRES, menu.get(StationConsoleMenu.D_LAST_BUILD));
    }

    @Test
    void outsidersAndBadRequestsChangeNothing() {
        MinecraftServer server = TestHost.server();
        ServerPlayer owner = player(server, "Owner");
        ServerPlayer stranger = player(server, "Stranger");
        ServerLevel level = station(server, owner);
        StationConsoleMenu theirs = open(level, stranger);
        // A stranger has role 0. Docking and module toggles return false, while a build click
        // returns true but records RESULT_PERMISSION.
        assertEquals(0, last(stranger, StationConsoleSyncPayload.class).viewerRole());
        assertFalse(theirs.clickMenuButton(stranger, StationConsoleMenu.BUTTON_TOGGLE_DOCKING));
        assertFalse(theirs.clickMenuButton(stranger, StationConsoleMenu.TOGGLE_MODULE_BASE + ModuleKind.SOLAR_WING.tile()));
        assertTrue(theirs.clickMenuButton(stranger, StationConsoleMenu.BUILD_BASE + ModuleKind.SOLAR_WING.tile()));
        assertEquals(ModuleBuildRules.RESULT_PERMISSION, theirs.get(StationConsoleMenu.D_LAST_BUILD));
        // Neither the stranger's rename nor their self-add takes effect; the combined check at the
        // end confirms the name and members are unchanged.
        ServerPlayNetworking.receive(stranger, new RenameStationPayload(0, "Mine"));
        ServerPlayNetworking.receive(stranger, new StationMemberPayload(0, stranger.getUUID()));
        assertTrue(told(stranger, "gui.nerospace.station_console.members_only"));

        open(level, owner);
        // A 33-character name is refused, leaving "Alpha". A random UUID matches no online player,
        // so the add is refused with not_online.
        ServerPlayNetworking.receive(owner, new RenameStationPayload(0, "x".repeat(33)));
        ServerPlayNetworking.receive(owner, new StationMemberPayload(0, UUID.randomUUID()));
        assertTrue(told(owner, "gui.nerospace.station_console.add_refused.not_online"));
        owner.setPos(40, 101, 0); // out of reach: the player tick closes the console
        // One server tick is enough for the console to close.
        TestHost.tick(server, 1);
        assertNull(owner.containerMenu);
        // With no console open, this add is ignored, as the check below shows.
        ServerPlayNetworking.receive(owner, new StationMemberPayload(0, stranger.getUUID()));
        StationRegistry.StationEntry e = entry(server);
        // Compares in one list every field the refused requests could have touched, including the
        // default OPEN docking and zero solar wings.
        assertEquals(List.of("Alpha", owner.getUUID().toString(), List.of(), DockingPolicy.OPEN, 0),
                List.of(e.name(), e.owner(), e.members(), e.docking(), e.countOf(ModuleKind.SOLAR_WING)));
    }

    @Test
    void theDockingRingModuleReplacesTheLandingPadByADockARocketChoosesAndDocksAt() {
        MinecraftServer server = TestHost.server();
        ServerPlayer owner = player(server, "Owner");
        ServerLevel level = station(server, owner);
        // The three stacks pay for the docking ring. The build puts a ring at the pad centre,
        // registered in PadRegistry as a DOCK named after the station plus " Dock".
        owner.getInventory().add(stack("hull_plating", 24));
        owner.getInventory().add(stack("titanium_ingot", 12));
        owner.getInventory().add(stack("nerosteel_ingot", 4));
        assertTrue(open(level, owner).clickMenuButton(owner, StationConsoleMenu.BUILD_BASE + ModuleKind.DOCKING_RING.tile()));
        BlockPos dock = StationStructure.padCenter(CENTRE);
        assertTrue(level.getBlockState(dock).is(DockingContent.DOCKING_RING.get()));
        PadRegistry.PadNode node = PadRegistry.get(server).at(level.dimension(), dock);
        assertEquals(List.of(PadKind.DOCK, "Alpha Dock"), List.of(node.kind(), node.name()));

        ServerLevel overworld = server.getLevel(ModDimensions.OVERWORLD);
        // A pilot launches from the overworld and picks dock button 0; the rocket must park
        // exactly on the ring's block.
        ServerPlayer pilot = StationFoundingTest.player(server, overworld, "RingPilot", 3.5, 64, 0.5);
        LaunchConsoleMenu menu = StationFoundingTest.rocketToStation(overworld, pilot);
        menu.clickMenuButton(pilot, DockSelection.buttonFor(0));
        assertEquals(DestinationSelection.Outcome.OK, RocketFlightTest.outcome(menu));
        menu.clickMenuButton(pilot, LaunchConsoleMenu.BUTTON_LAUNCH);
        RocketEntity parked = RocketFlightTest.flyUntilParked(server, level);
        assertEquals(dock, parked.blockPosition());
    }

    static ItemStack stack(String path, int count) {
        // Looks up a mod item by path under the nerospace namespace.
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("nerospace", path)), count);
    }
}

/*
 * Walks one docking ring through its life on the station. A named ring item is used on a stone
 * floor, and its part blocks plus a DOCK entry in PadRegistry appear. A random tick restores a
 * lost registry entry. A tier-1 rocket from the overworld picks a free dock on its launch console
 * and lands on the ring centre, whose ACTIVE flag stays on for FLASH_TICKS. Finally, breaking one
 * part removes the whole ring and its pad and drops one ring item. The helpers useOn, messages,
 * player, padAndRocket and rocketIn come from RocketFlightTest.
 */
package za.co.weldedor.nerospace.rocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;

/** The docking ring — placed, registered as a dock pad, kept, flashed on arrival, removed. */
class DockingRingTest {

    @Test
    void aNamedRingRegistersARocketDocksOnItWithAFlashAndBreakingItRemovesAllOfIt() {
        MinecraftServer server = TestHost.server();
        ServerLevel station = server.getLevel(ModDimensions.STATION_LEVEL);
        ServerPlayer builder = TestHost.join(server, ModDimensions.STATION_LEVEL, 100.5, 64, 104.5);
        // Lays an 11x11 stone floor at y63 from 95 to 105 on both axes. It holds the ring around
        // centre (100, 64, 100) and the second, overlapping attempt.
        for (int x = 95; x <= 105; x++)
            for (int z = 95; z <= 105; z++) station.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        ItemStack ring = new ItemStack(DockingContent.DOCKING_RING_ITEM.get());
        // The name is padded with spaces; the registry later stores it trimmed as "Alpha Dock".
        ring.set(DataComponents.CUSTOM_NAME, Component.literal("  Alpha Dock  "));
        // Using the ring on the floor block at y63 puts the ring centre one block above, at y64.
        RocketFlightTest.useOn(builder, ring, new BlockPos(100, 63, 100));
        BlockPos centre = new BlockPos(100, 64, 100);
        for (DockingRingPart part : DockingRingPart.values()) {
            // Every DockingRingPart must sit at part.at(centre) with its own PART value.
            assertEquals(part, station.getBlockState(part.at(centre)).getValue(DockingRingBlock.PART));
        }
        PadRegistry pads = PadRegistry.get(server);
        PadRegistry.PadNode node = pads.at(ModDimensions.STATION_LEVEL, centre);
        assertEquals(PadKind.DOCK, node.kind());
        assertEquals("Alpha Dock", node.name());
        assertEquals("block.nerospace.docking_ring.registered Alpha Dock", RocketFlightTest.messages(builder).getLast());

        // A ring whose outer cells are taken is not placed.
        ItemStack second = new ItemStack(DockingContent.DOCKING_RING_ITEM.get());
        // A second ring used two blocks east would overlap the first. Its count stays 1, so
        // nothing was consumed.
        RocketFlightTest.useOn(builder, second, new BlockPos(102, 63, 100));
        assertEquals(1, second.getCount());

        // Kept: a random tick re-registers a centre the registry lost.
        pads.unregisterAt(ModDimensions.STATION_LEVEL, centre);
        station.getBlockState(centre).randomTick(station, centre, station.getRandom());
        assertEquals(PadKind.DOCK, pads.at(ModDimensions.STATION_LEVEL, centre).kind());

        // A rocket picks the ring (outside every claim) as a free dock on its console and docks on it: the ring flashes.
        ServerLevel overworld = server.getLevel(ModDimensions.OVERWORLD);
        ServerPlayer pilot = RocketFlightTest.player(server, overworld, "Docker", 3.5, 0.5);
        RocketEntity rocket = RocketFlightTest.padAndRocket(overworld, pilot, RocketTier.TIER_1);
        // The second interact is what leaves a LaunchConsoleMenu as the pilot's open menu, which
        // the cast on the next line needs.
        rocket.interact(pilot, InteractionHand.MAIN_HAND, rocket.position());
        rocket.interact(pilot, InteractionHand.MAIN_HAND, rocket.position());
        LaunchConsoleMenu menu = (LaunchConsoleMenu) pilot.containerMenu;
        // The station must be chosen as destination before the free-dock button. The outcome
        // decoded from D_OUTCOME confirms the selection was accepted.
        menu.clickMenuButton(pilot, LaunchConsoleMenu.DEST_BASE + Destinations.indexOf(ModDimensions.STATION_LEVEL));
        assertTrue(menu.clickMenuButton(pilot, DockSelection.buttonFor(DockSelection.FREE_VALUE_BASE)));
        assertEquals(DestinationSelection.Outcome.OK, DestinationSelection.decodeOutcome(menu.get(LaunchConsoleMenu.D_OUTCOME)));
        // Fuel and oxygen are filled after selection and before BUTTON_LAUNCH; isLaunching then
        // proves the launch began.
        rocket.addFuel(rocket.tier().fuelCapacity());
        rocket.addOxygen(rocket.tier().oxygenCapacity());
        menu.clickMenuButton(pilot, LaunchConsoleMenu.BUTTON_LAUNCH);
        assertTrue(rocket.isLaunching(), RocketFlightTest.messages(pilot).toString());
        RocketEntity docked = null;
        // Ticks one at a time for up to 2000 ticks, stopping at the first station rocket in
        // TOUCHDOWN. If docked is still null after the loop, the rocket never landed.
        for (int i = 0; i < 2000 && docked == null; i++) {
            TestHost.tick(server, 1);
            RocketEntity there = RocketFlightTest.rocketIn(station);
            if (there != null && there.phase() == DescentMath.Phase.TOUCHDOWN) docked = there;
        }
        assertNotNull(docked, "never docked");
        // The rocket stands on the ring centre, and ACTIVE is on at once.
        assertEquals(centre, docked.blockPosition());
        assertTrue(station.getBlockState(centre).getValue(DockingRingBlock.ACTIVE));
        // One tick past FLASH_TICKS, the flash has ended and ACTIVE is false again.
        TestHost.tick(server, DockingRingBlock.FLASH_TICKS + 1);
        assertFalse(station.getBlockState(centre).getValue(DockingRingBlock.ACTIVE));

        // Breaking an outer cell takes the whole ring and its pad, and drops one ring at the centre.
        builder.gameMode.destroyBlock(DockingRingPart.values()[1].at(centre));
        for (DockingRingPart part : DockingRingPart.values()) assertTrue(station.getBlockState(part.at(centre)).isAir());
        assertNull(pads.at(ModDimensions.STATION_LEVEL, centre));
        assertTrue(station.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.getItem().is(DockingContent.DOCKING_RING_ITEM.get()) && item.blockPosition().equals(centre)));
    }
}

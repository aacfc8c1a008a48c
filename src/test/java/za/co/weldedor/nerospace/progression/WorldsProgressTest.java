/*
 * Drives progression through the host: players join dimensions, the server ticks, and the tests
 * read PlanetVisitState, ProgressionGates, StarGuideGrants and each player's received messages. A
 * static listener copies every ThresholdEvents crossing into CROSSINGS for the whole class. Each
 * test clears that list before the steps whose crossings it counts.
 */
package za.co.weldedor.nerospace.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.event.ThresholdEvents;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.OxygenManager;

/** Visits, quest hooks, the weather trial, terraform steps and the star guide, driven by the host's ticks and joins. */
class WorldsProgressTest {
    /**
     * This list is shared by all tests in the class and is emptied only by explicit clear() calls,
     * never automatically.
     */
    private static final List<ThresholdEvents.ThresholdCrossing> CROSSINGS = new ArrayList<>();

    static {
        // The listener ignores the mod argument, so crossings from every mod are kept. Counts are
        // filtered by channel instead.
        ThresholdEvents.listen((mod, crossing) -> CROSSINGS.add(crossing));
    }

    private static boolean said(ServerPlayer player, String key) {
        return player.receivedMessages().stream().map(Component::getString).anyMatch(s -> s.contains(key));
    }

    @Test
    void aFirstArrivalIsRecordedOnceAndCrossesTheVisitThreshold() {
        MinecraftServer server = TestHost.server();
        CROSSINGS.clear();
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0, 90, 0);
        TestHost.tick(server, 3);
        // Three ticks after arriving, export lists only "nerospace:mars" and sequence is 1.
        // Exactly one PLANET_FIRST_VISIT crossing shows the extra ticks did not repeat the event.
        assertEquals(List.of("nerospace:mars"), PlanetVisitState.get(server).export(player.getUUID()));
        assertEquals(1, PlanetVisitState.get(server).sequence());
        assertEquals(1, CROSSINGS.stream().filter(c -> c.channel().equals(WorldsProgress.PLANET_FIRST_VISIT)).count());
    }

    @Test
    void hookGatesDeliverOnceOnlineOrAtTheNextJoinAndClose() {
        MinecraftServer server = TestHost.server();
        // The gate is opened by this player's UUID while the player is not in the server. The
        // checks after TestHost.join expect the joined player to receive it, so they depend on
        // that join producing the same UUID.
        ServerPlayer early = new ServerPlayer(server, server.overworld(), "Tester");
        // Opened while the player is away: delivered at join.
        ProgressionGates.open(server, early.getUUID(), QuestHooks.OXYGEN_TOP_UP);
        ServerPlayer player = TestHost.join(server, ModDimensions.STATION_LEVEL, 0, 100, 0);
        assertTrue(said(player, "message.nerospace.hook.oxygen_top_up"));
        // Delivery fills oxygen to OxygenManager.capacity, sends the hook message and closes the
        // gate.
        assertEquals(OxygenManager.capacity(player), Services.PLATFORM.getOxygen(player));
        assertFalse(ProgressionGates.isOpen(player, QuestHooks.OXYGEN_TOP_UP));
        // Opened while online: the next undone step is named, then the gate closes.
        StarGuideGrants.grant(player, "worlds/luna/weather");
        ProgressionGates.open(player, QuestHooks.REVEAL_STAR_GUIDE_PAGE);
        assertTrue(said(player, "star_guide.nerospace.worlds_luna.terraform"));
        assertFalse(ProgressionGates.isOpen(player, QuestHooks.REVEAL_STAR_GUIDE_PAGE));
    }

    @Test
    void theWeatherTrialTheTerraformStepAndAllWorldsWeathered() {
        MinecraftServer server = TestHost.server();
        ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
        // Starts Mars weather with the argument 1 before the player arrives.
        TestHost.command(server, "nerospace weather mars start 1");
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0.5, 90, 0.5);
        player.getAbilities().instabuild = true; // creative, so the thin air does not end the trial
        // Every other world's weather step is granted in advance, so finishing Mars is what opens
        // WEATHERED_ALL_GATE.
        for (String world : WorldsProgress.WORLDS) if (!world.equals("mars")) StarGuideGrants.grant(player, "worlds/" + world + "/weather");
        CROSSINGS.clear();
        // Cover breaks the streak: 2,000 ticks, one under a roof, then 1,000 more is not enough.
        TestHost.tick(server, 2000);
        mars.setBlock(new BlockPos(0, 95, 0), ModBlocks.STATION_WALL.get().defaultBlockState(), 3);
        TestHost.tick(server, 1);
        mars.removeBlock(new BlockPos(0, 95, 0), false);
        TestHost.tick(server, 1000);
        assertFalse(StarGuideGrants.isDone(player, "worlds/mars/weather"));
        TestHost.tick(server, 1500);
        assertTrue(StarGuideGrants.isDone(player, "worlds/mars/weather"));
        assertTrue(ProgressionGates.isOpen(player, WorldsProgress.gate("mars", "weather")));
        assertTrue(ProgressionGates.isOpen(player, WorldsProgress.WEATHERED_ALL_GATE));
        // Exactly one WEATHER_SURVIVED crossing follows the whole sequence, counted since the
        // clear before the ticks.
        assertEquals(1, CROSSINGS.stream().filter(c -> c.channel().equals(WorldsProgress.WEATHER_SURVIVED)).count());

        assertFalse(StarGuideGrants.isDone(player, "worlds/mars/terraform"));
        // Setting terraform stage 1 on the player's chunk is enough for the next tick to grant
        // Mars's terraform step and open its gate.
        Services.PLATFORM.setTerraformStage(mars.getChunkAt(player.blockPosition()), 1);
        TestHost.tick(server, 1);
        assertTrue(StarGuideGrants.isDone(player, "worlds/mars/terraform"));
        assertTrue(ProgressionGates.isOpen(player, WorldsProgress.gate("mars", "terraform")));
        // Every Mars step done: the briefing points elsewhere (Luna's terraform step, first in guide order).
        ProgressionGates.open(player, WorldsProgress.WORLDS_BRIEFING);
        assertTrue(said(player, "star_guide.nerospace.worlds_luna.terraform"));
    }
}

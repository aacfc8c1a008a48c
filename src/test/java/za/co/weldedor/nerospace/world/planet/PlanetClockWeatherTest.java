/*
 * Runs the planet clock and planet weather on a live test server and checks both the server state
 * and the payloads sent to a player. The clock tests advance ticks and compare phases, then feed
 * the last clock payload to the client mirror to show that it reads the same phase. The storm test
 * saves and reloads a world from a temp folder to prove the weather machine survives a restart,
 * then steps it through ramp, peak and fade. Creative visitors are used so that the oxygen tick
 * does not kill the player during long runs.
 */
package za.co.weldedor.nerospace.world.planet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.client.ClientPlanetClock;
import za.co.weldedor.nerospace.client.ClientPlanetWeather;
import za.co.weldedor.nerospace.network.PlanetClockPayload;
import za.co.weldedor.nerospace.network.PlanetWeatherPayload;
import za.co.weldedor.nerospace.registry.ModDimensions;

/** The planet clock and planet weather, driven by the server tick from the start. */
class PlanetClockWeatherTest {

    /**
     * Lists every payload of one type sent to the player, in send order.
     */
    static <T> List<T> sent(ServerPlayer player, Class<T> type) {
        return player.connection.sentPayloads().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** A player who survives the unsuited stay (the oxygen tick leaves creative players alone). */
    static ServerPlayer visitor(MinecraftServer server, net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dim) {
        ServerPlayer player = TestHost.join(server, dim, 0, 80, 0);
        // instabuild marks the player creative, which the oxygen tick skips, so long tick runs
        // can't end the test early.
        player.getAbilities().instabuild = true;
        return player;
    }

    /**
     * Takes the newest payload of the type; it throws if none was sent, which fails the test.
     */
    static <T> T last(ServerPlayer player, Class<T> type) {
        List<T> all = sent(player, type);
        return all.get(all.size() - 1);
    }

    @Test
    void theMarsClockRunsAndIsSentToThePlayer() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = visitor(server, ModDimensions.MARS_LEVEL);
        TestHost.tick(server, 1);
        ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
        PlanetClockPayload payload = last(player, PlanetClockPayload.class);
        // The Mars clock uses a 24600-tick day and does not mirror vanilla time.
        assertEquals(24600L, payload.dayLength());
        assertFalse(payload.mirrorVanilla());

        double start = PlanetClock.phase(mars);
        TestHost.tick(server, 1230);
        // 1230 ticks on a 24600-tick day are 1230 / 24600 = 0.05 of a day.
        assertEquals(start + 0.05, PlanetClock.phase(mars), 1e-9);
        // The client mirror built from the payload reads the same phase as the server.
        ClientPlanetClock.accept(last(player, PlanetClockPayload.class));
        assertEquals(PlanetClock.phase(mars), ClientPlanetClock.phase(mars), 1e-9);
        // Leaving the planet resends the clock as plain vanilla time.
        player.teleportTo(server.overworld(), 0, 80, 0, java.util.Set.of(), 0, 0, false);
        TestHost.tick(server, 1);
        // Once the player is in the overworld, the newest clock payload is no longer a planet
        // clock.
        assertFalse(last(player, PlanetClockPayload.class).isPlanet());
    }

    @Test
    void aPhaseSetWhileFrozenHoldsThawResumesFromItAndFixedOrVanillaClocksRefuse() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = visitor(server, ModDimensions.GLACIRA_LEVEL);
        ServerLevel glacira = server.getLevel(ModDimensions.GLACIRA_LEVEL);
        TestHost.tick(server, 1);
        // setFrozen returns true on a clock that can freeze, and the frozen flag is sent to the
        // client at once.
        assertTrue(PlanetClock.setFrozen(glacira, true));
        assertTrue(last(player, PlanetClockPayload.class).frozen());
        // Setting while frozen holds the new phase, and thawing resumes from it without a jump.
        PlanetClock.set(glacira, 0.5);
        // The phase set to 0.5 stays fixed through 720 frozen ticks.
        TestHost.tick(server, 720);
        assertTrue(PlanetClock.setFrozen(glacira, false));
        assertEquals(0.5, PlanetClock.phase(glacira), 1e-9);
        TestHost.tick(server, 720);
        // 720 ticks after the thaw add 0.01, which makes the Glacira day 720 / 0.01 = 72000 ticks.
        assertEquals(0.51, PlanetClock.phase(glacira), 1e-9);
        ClientPlanetClock.accept(last(player, PlanetClockPayload.class));
        assertEquals(0.51, ClientPlanetClock.phase(glacira), 1e-9);

        // Nyxara's fixed clock cannot freeze but may be pinned; Greenxertz mirrors vanilla time.
        ServerLevel nyxara = server.getLevel(ModDimensions.NYXARA_LEVEL);
        // Nyxara's fixed clock refuses to freeze, yet set still pins it, and the pin holds through
        // 100 ticks.
        assertFalse(PlanetClock.setFrozen(nyxara, true));
        assertTrue(PlanetClock.set(nyxara, 0.7));
        TestHost.tick(server, 100);
        assertEquals(0.7, PlanetClock.phase(nyxara), 1e-9);
        assertTrue(PlanetClock.resetPinned(nyxara));
        // resetPinned returns the fixed clock to 0.25.
        assertEquals(0.25, PlanetClock.phase(nyxara), 1e-9);
        ServerLevel green = server.getLevel(ModDimensions.GREENXERTZ_LEVEL);
        assertFalse(PlanetClock.setFrozen(green, true));
        // set on Greenxertz moves only its own phase: it reads 0.5 while the overworld still reads
        // 0.25.
        assertTrue(PlanetClock.set(green, 0.5));
        assertEquals(0.5, PlanetClock.phase(green), 1e-9);
        assertEquals(0.25, PlanetClock.phase(server.overworld()), 1e-9);
    }

    @Test
    void aStormStartsStepsEndsAndIsSentAndSaved() {
        // A named world folder lets the second server load what the first one saved.
        Path world = TestHost.temp("nerospace-world");
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = visitor(server, ModDimensions.MARS_LEVEL);
        ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
        TestHost.tick(server, 1);
        // start begins the planet's storm with 0.5 as its target intensity, and the first weather
        // payload names DUST_STORM.
        assertTrue(PlanetWeather.start(mars, 0.5f));
        PlanetWeatherPayload started = last(player, PlanetWeatherPayload.class);
        assertEquals(WeatherEvent.DUST_STORM.ordinal(), started.event());
        TestHost.tick(server, 20 * 10);
        // Ten 20-tick steps bring the intensity to 0.2, which is 0.02 a step, and the solar factor
        // falls to 1 - 0.8 * 0.2 = 0.84.
        assertEquals(0.2f, PlanetWeather.intensity(mars), 1e-4);
        assertEquals(1.0 - 0.8 * 0.2, PlanetWeather.solarFactor(mars), 1e-4);
        // Stopping the server saves the weather, so the restarted world below resumes at the same
        // event and intensity.
        server.stopServer();

        server = TestHost.server(world);
        mars = server.getLevel(ModDimensions.MARS_LEVEL);
        player = visitor(server, ModDimensions.MARS_LEVEL);
        assertEquals(WeatherEvent.DUST_STORM, PlanetWeather.event(mars));
        assertEquals(0.2f, PlanetWeather.intensity(mars), 1e-4);
        TestHost.tick(server, 1);
        ClientPlanetWeather.accept(last(player, PlanetWeatherPayload.class));
        assertEquals(WeatherEvent.DUST_STORM, ClientPlanetWeather.event(mars));
        // Ramp to the 0.5 target, a one-step peak, then fade: the storm ends on its own.
        WeatherMachine machine = PlanetWeather.current(mars);
        // Sixteen more steps add 0.32 to the 0.2 left, passing the 0.5 target, so the machine is
        // at PEAK.
        TestHost.tick(server, 20 * 16);
        assertEquals(WeatherState.PEAK, machine.state);
        // Cutting the remaining peak to 20 ticks leaves one peak step, so the fade begins within
        // the next tick run.
        machine.remainingTicks = 20;
        // Twenty-seven steps cover the one peak step and the fade, after which the event is NONE
        // and a cooldown is running.
        TestHost.tick(server, 20 * 27);
        assertEquals(WeatherEvent.NONE, PlanetWeather.event(mars));
        ClientPlanetWeather.accept(last(player, PlanetWeatherPayload.class));
        assertEquals(WeatherEvent.NONE, ClientPlanetWeather.event(mars));
        assertTrue(machine.cooldownTicks > 0);
    }

    @Test
    void secondaryFlareOnEuropaRunsOnItsOwnParamsAndWeatherlessPlanetsRefuse() {
        MinecraftServer server = TestHost.server();
        ServerLevel europa = server.getLevel(ModDimensions.EUROPA_LEVEL);
        // startSecondaryAtPeak starts Europa's second event, the flare, already at its peak.
        assertTrue(PlanetWeather.startSecondaryAtPeak(europa));
        assertEquals(WeatherEvent.FLARE, PlanetWeather.event(europa));
        // The flare's own peak (at most 3 600 ticks) and a 50-step fade end it, not the plume's 9 000.
        TestHost.tick(server, 3600 + 20 * 52);
        assertEquals(WeatherEvent.NONE, PlanetWeather.event(europa));

        ServerLevel station = server.getLevel(ModDimensions.STATION_LEVEL);
        // The station dimension has no weather, so start and clear both return false and the event
        // stays NONE; the overworld refuses as well.
        assertFalse(PlanetWeather.start(station, 1f));
        assertFalse(PlanetWeather.clear(station));
        assertEquals(WeatherEvent.NONE, PlanetWeather.event(station));
        assertFalse(PlanetWeather.start(server.overworld(), 1f));
    }
}

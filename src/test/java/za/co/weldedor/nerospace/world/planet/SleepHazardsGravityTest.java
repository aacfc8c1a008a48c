/*
 * Exercises sleep rules, breathing, hazard choice, gravity and the Nyxara band on a live test
 * server, driven only by server ticks. Beds are tried on each kind of clock: a normal Mars night
 * that is skipped to dawn, a frozen clock that only rests the player, the station that refuses,
 * Greenxertz on vanilla time, and Nyxara, where only the night side may sleep. Hazard and gravity
 * tests build small structures with setBlock and read the result through PlanetHazards,
 * GravityManager and entity motion. Two tests restart a world from a temp folder to check saved
 * state, and the multiplier test edits the config file and reloads it, restoring it in a finally
 * block so that later tests see the original values.
 */
package za.co.weldedor.nerospace.world.planet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.config.ConfigManager;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.block.world.BlockGravityOverrides;
import za.co.weldedor.nerospace.energy.EnergyBuffer;
import za.co.weldedor.nerospace.machine.OxygenGeneratorBlockEntity;
import za.co.weldedor.nerospace.network.PlanetClockPayload;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;
import za.co.weldedor.nerospace.world.planet.europa.block.HydrothermalVentBlock;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.FixedXBands;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.NyxaraBand;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.NyxaraBandState;
import za.co.weldedor.nerospace.world.station.StationContent;

/** Sleep, hazards and oxygen, gravity and the Nyxara band, from the host's tick. */
class SleepHazardsGravityTest {

    private static void moveTo(ServerPlayer player, MinecraftServer server, ResourceKey<Level> dim, double x, double y, double z) {
        // teleportTo with an empty relative set and zero rotation places the player at the exact
        // position in the target level.
        player.teleportTo(server.getLevel(dim), x, y, z, Set.of(), 0, 0, false);
    }

    private static String bed(ServerPlayer player, int x) {
        // Tries a bed at (x, 64, 0) and gives back the refusal message's text, or null when sleep
        // started.
        var problem = player.startSleepInBed(new BlockPos(x, 64, 0));
        return problem == null ? null : problem.message().getString();
    }

    private static List<String> messages(ServerPlayer player) {
        // Returns the text of every chat message sent to the player, in order, for contains
        // checks.
        return player.receivedMessages().stream().map(Component::getString).toList();
    }

    @Test
    void planetBedsRefuseByDayAndOnStationsAndADeepSleepSkipsTheMarsNight() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = PlanetClockWeatherTest.visitor(server, ModDimensions.MARS_LEVEL);
        ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
        TestHost.tick(server, 1);
        // Phase 0.3 counts as day on Mars, so the bed refuses with "nerospace.sleep.day", while
        // 0.6 lets the player lie down.
        PlanetClock.set(mars, 0.3);
        assertEquals("nerospace.sleep.day", bed(player, 0));
        PlanetClock.set(mars, 0.6);
        assertNull(bed(player, 0));
        // Within 110 ticks the sleeper wakes, and the clock has been skipped to just past dawn,
        // phase under 0.01.
        TestHost.tick(server, 110);
        assertFalse(player.isSleeping());
        assertTrue(PlanetClock.phase(mars) < 0.01, "the night was skipped to dawn");

        // A frozen clock lets the player rest but wakes the rested without a skip.
        PlanetClock.set(mars, 0.6);
        // With the clock frozen at 0.6 the bed still accepts, but waking leaves the phase
        // unchanged and sends "nerospace.sleep.frozen".
        PlanetClock.setFrozen(mars, true);
        assertNull(bed(player, 0));
        TestHost.tick(server, 110);
        assertFalse(player.isSleeping());
        assertEquals(0.6, PlanetClock.phase(mars), 1e-9);
        assertTrue(messages(player).contains("nerospace.sleep.frozen"));

        moveTo(player, server, ModDimensions.STATION_LEVEL, 0, 65, 0);
        // The station refuses every bed with its own message, whatever the clock says.
        assertEquals("nerospace.sleep.station", bed(player, 0));
        // Greenxertz keeps vanilla time: at clock 0 it is day, so the vanilla refusal applies.
        moveTo(player, server, ModDimensions.GREENXERTZ_LEVEL, 0, 65, 0);
        assertEquals("block.minecraft.bed.no_sleep", bed(player, 0));
        // On Nyxara only the night side sleeps, and only to rest.
        moveTo(player, server, ModDimensions.NYXARA_LEVEL, -5000, 65, 0);
        // The bright west side and the band at x = 0 both refuse with
        // "nerospace.sleep.nyxara_bright".
        assertEquals("nerospace.sleep.nyxara_bright", bed(player, -5000));
        assertEquals("nerospace.sleep.nyxara_bright", bed(player, 0));
        moveTo(player, server, ModDimensions.NYXARA_LEVEL, 5000, 65, 0);
        // The east side at x = 5000 accepts, and the player is awake again within 110 ticks.
        assertNull(bed(player, 5000));
        TestHost.tick(server, 110);
        assertFalse(player.isSleeping());
    }

    @Test
    void anUnsuitedVisitorRunsOutOfAirAndASealedGeneratorRoomRefillsIt() {
        MinecraftServer server = TestHost.server();
        ServerLevel luna = server.getLevel(ModDimensions.LUNA_LEVEL);
        // This player is not creative, so the oxygen tick applies in full.
        ServerPlayer player = TestHost.join(server, ModDimensions.LUNA_LEVEL, 0.5, 65, 0.5);
        TestHost.tick(server, 20 * 10);
        // 200 ticks without a suit empty the air supply, and 60 more ticks begin to cost health.
        assertEquals(0, Services.PLATFORM.getOxygen(player));
        TestHost.tick(server, 20 * 3);
        assertTrue(player.getHealth() < player.getMaxHealth());
        assertTrue(messages(player).containsAll(List.of(
                "message.nerospace.breathing.holding_breath", "message.nerospace.breathing.empty_tank")));

        // A hull box round the player, with a powered oxygen generator inside.
        for (int x = -1; x <= 3; x++) {
            for (int y = 64; y <= 68; y++) {
                for (int z = -1; z <= 3; z++) {
                    // x and z run over -1..3 and y over 64..68, so only the outer faces are hull
                    // and a 3 × 3 × 3 hollow is left at 0..2, 65..67 around the player at (0.5,
                    // 65, 0.5).
                    boolean shell = x == -1 || x == 3 || y == 64 || y == 68 || z == -1 || z == 3;
                    if (shell) luna.setBlock(new BlockPos(x, y, z), StationContent.HULL_PLATING.get().defaultBlockState(), 3);
                }
            }
        }
        BlockPos gen = new BlockPos(2, 65, 2);
        // The generator goes in the hollow's far corner, (2, 65, 2), inside the sealed room.
        luna.setBlock(gen, ModBlocks.OXYGEN_GENERATOR.get().defaultBlockState(), 3);
        ((EnergyBuffer) ((OxygenGeneratorBlockEntity) luna.getBlockEntity(gen)).getEnergy())
                .setRaw(OxygenGeneratorBlockEntity.CAPACITY);
        TestHost.tick(server, 20);
        // After 20 ticks the player's air is back at 300 and the breathable message has been sent.
        assertEquals(300, Services.PLATFORM.getOxygen(player));
        assertTrue(messages(player).contains("message.nerospace.breathing.breathable"));
    }

    @Test
    void theDominantHazardFollowsWeatherShelterAndPlanet() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = PlanetClockWeatherTest.visitor(server, ModDimensions.MARS_LEVEL);
        ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
        BlockPos open = new BlockPos(0, 65, 0);
        BlockPos roofed = new BlockPos(10, 65, 0);
        // The stone three blocks above the roofed spot shelters it from the sky; the open spot has
        // nothing above it.
        mars.setBlock(roofed.above(3), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(Hazard.COLD, PlanetHazards.at(mars, open, player));
        PlanetWeather.startAtPeak(mars);
        // A storm at peak makes radiation the dominant hazard in the open, while the roofed spot
        // stays COLD and reads a lower radiation level.
        assertEquals(Hazard.RADIATION, PlanetHazards.at(mars, open, player));
        assertEquals(Hazard.COLD, PlanetHazards.at(mars, roofed, player));
        assertTrue(PlanetHazards.radiationLevel(mars, open) > PlanetHazards.radiationLevel(mars, roofed));

        // Europa's cold is lifted next to an active vent.
        ServerLevel europa = server.getLevel(ModDimensions.EUROPA_LEVEL);
        BlockPos vent = new BlockPos(0, 40, 0);
        // The vent is set ACTIVE, with water above it, for the vent check below; flag 2 updates
        // clients without neighbour updates.
        europa.setBlock(vent, EuropaContent.HYDROTHERMAL_VENT.get().defaultBlockState().setValue(HydrothermalVentBlock.ACTIVE, true), 2);
        europa.setBlock(vent.above(), Blocks.WATER.defaultBlockState(), 2);
        // Two blocks from the vent the cold is lifted to NONE, while forty blocks away it is COLD
        // again.
        assertEquals(Hazard.NONE, PlanetHazards.at(europa, vent.offset(2, 0, 0), player));
        assertEquals(Hazard.COLD, PlanetHazards.at(europa, vent.offset(40, 0, 0), player));
        // The overworld has no planet hazard, so the same open spot reads NONE there.
        assertEquals(Hazard.NONE, PlanetHazards.at(server.overworld(), open, player));
    }

    @Test
    void planetGravitySlowsFallsAndOverrideBlocksBendItWhileTheyStand() {
        Path world = TestHost.temp("nerospace-world");
        MinecraftServer server = TestHost.server(world);
        PlanetClockWeatherTest.visitor(server, ModDimensions.MARS_LEVEL);
        ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
        // The free stand starts at y = 100 in open air; the plated stand sits at y = 66, two
        // blocks above the plate at y = 64.
        ArmorStand free = new ArmorStand(mars, 0.5, 100, 0.5);
        ArmorStand plated = new ArmorStand(mars, 20.5, 66, 0.5);
        BlockPos plate = new BlockPos(20, 64, 0);
        mars.setBlock(plate, StationContent.GRAVITY_PLATE.get().defaultBlockState(), 3);
        mars.addFreshEntity(free);
        mars.addFreshEntity(plated);
        TestHost.tick(server, 1);
        // (0 - 0.08) * 0.98 from the stand-in's fall, plus 0.08 * (1 - 0.38) back from Mars gravity.
        assertEquals(-0.0784 + 0.0496, free.getDeltaMovement().y, 1e-9);
        // The plated stand is inside the plate's column, so it keeps the full vanilla fall of
        // -0.0784 with nothing given back.
        assertEquals(-0.0784, plated.getDeltaMovement().y, 1e-9);
        // The plate's column reaches six blocks up: at six the factor is 1.0, and at seven it
        // returns to Mars's 0.38.
        assertEquals(1.0, za.co.weldedor.nerospace.world.gravity.GravityManager.factorAt(mars, plate.above(6)), 1e-9);
        assertEquals(0.38, za.co.weldedor.nerospace.world.gravity.GravityManager.factorAt(mars, plate.above(7)), 1e-9);
        // Breaking the plate drops its column.
        mars.setBlock(plate, Blocks.AIR.defaultBlockState(), 3);
        // Once the plate is gone, its column has left the overrides, and the block above it reads
        // 0.38.
        assertFalse(BlockGravityOverrides.get(mars).contains(plate));
        assertEquals(0.38, za.co.weldedor.nerospace.world.gravity.GravityManager.factorAt(mars, plate.above()), 1e-9);
        BlockPos kept = new BlockPos(40, 64, 0);
        // A second plate is placed just before the stop so that its column is in the saved data.
        mars.setBlock(kept, StationContent.GRAVITY_PLATE.get().defaultBlockState(), 3);
        server.stopServer();

        // The column is saved; the stand-in keeps no blocks over a restart, so the first lookup
        // finds no plate there and prunes the column.
        server = TestHost.server(world);
        mars = server.getLevel(ModDimensions.MARS_LEVEL);
        // The saved column is still listed after the restart.
        assertTrue(BlockGravityOverrides.get(mars).contains(kept));
        // The first factorAt lookup finds no plate at the saved position and prunes the column, so
        // it reads 0.38 and is no longer listed.
        assertEquals(0.38, za.co.weldedor.nerospace.world.gravity.GravityManager.factorAt(mars, kept.above()), 1e-9);
        assertFalse(BlockGravityOverrides.get(mars).contains(kept));

        // A Nyxara gravity shard lifts what stands over it.
        ServerLevel nyxara = server.getLevel(ModDimensions.NYXARA_LEVEL);
        PlanetClockWeatherTest.visitor(server, ModDimensions.NYXARA_LEVEL);
        nyxara.setBlock(new BlockPos(0, 64, 0), NyxaraContent.GRAVITY_SHARD_BLOCK.get().defaultBlockState(), 3);
        ArmorStand lifted = new ArmorStand(nyxara, 1.5, 66, 0.5);
        nyxara.addFreshEntity(lifted);
        TestHost.tick(server, 1);
        // One tick over the shard gives the stand an upward velocity.
        assertTrue(lifted.getDeltaMovement().y > 0);
    }

    @Test
    void aDoubledGravityMultiplierDoublesMarsPull() throws Exception {
        // start returns the run folder; the config file under it is edited in place and put back
        // in the finally block.
        Path file = TestHost.start().resolve("config/nerospace.properties");
        String original = Files.readString(file);
        try {
            // replace needs the exact text "gravityMultiplier = 1.0"; if the file words it
            // otherwise, nothing changes and the assertion below fails.
            Files.writeString(file, original.replace("gravityMultiplier = 1.0", "gravityMultiplier = 2.0"));
            // The reload must come before the server starts so that the doubled multiplier is in
            // force for the first tick.
            ConfigManager.reload("nerospace");
            MinecraftServer server = TestHost.server();
            PlanetClockWeatherTest.visitor(server, ModDimensions.MARS_LEVEL);
            ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
            ArmorStand free = new ArmorStand(mars, 0.5, 100, 0.5);
            mars.addFreshEntity(free);
            TestHost.tick(server, 1);
            // As above, with 0.08 * (1 - 2 * 0.38) given back.
            assertEquals(-0.0784 + 0.0192, free.getDeltaMovement().y, 1e-9);
        } finally {
            Files.writeString(file, original);
            // Reloading after restoring the file keeps the doubled gravity from leaking into later
            // tests.
            ConfigManager.reload("nerospace");
        }
    }

    @Test
    void theNyxaraBandWidthIsBoundOnceSentWithTheClockAndRestoredFromItsBackup() throws Exception {
        Path world = TestHost.temp("nerospace-world");
        MinecraftServer server = TestHost.server(world);
        ServerPlayer player = PlanetClockWeatherTest.visitor(server, ModDimensions.NYXARA_LEVEL);
        // Five ticks with a player on Nyxara bind the band width, which is then the default.
        TestHost.tick(server, 5);
        ServerLevel nyxara = server.getLevel(ModDimensions.NYXARA_LEVEL);
        NyxaraBandState state = NyxaraBandState.get(nyxara);
        assertEquals(FixedXBands.DEFAULT_WIDTH, state.storedWidth());
        // The bind time is kept to show that the backup restores it exactly, not just the width.
        long boundAt = state.boundAt();
        // The overworld holds a backup copy of the same width, and the clock payload sent to the
        // player carries it too.
        assertEquals(FixedXBands.DEFAULT_WIDTH, NyxaraBandState.get(server.overworld()).storedWidth());
        assertEquals(FixedXBands.DEFAULT_WIDTH, PlanetClockWeatherTest.last(player, PlanetClockPayload.class).bandWidth());
        assertEquals(FixedXBands.Side.WEST, NyxaraBand.sideAt(nyxara, -5000, 0));
        // x = -5000 falls on the west side and x = 0 inside the band.
        assertEquals(FixedXBands.Side.BAND, NyxaraBand.sideAt(nyxara, 0, 0));
        TestHost.tick(server, 100);
        server.stopServer();

        // The Nyxara copy is lost; the overworld backup brings back the width and its bind time.
        Path file = world.resolve("nyxara/data/nerospace/nyxara_band.json");
        // deleteIfExists returns false when the file is absent, and the path is printed as the
        // failure message.
        assertTrue(Files.deleteIfExists(file), file.toString());
        server = TestHost.server(world);
        // One tick after the restart the Nyxara state has been rebuilt from the overworld backup.
        TestHost.tick(server, 1);
        NyxaraBandState again = NyxaraBandState.get(server.getLevel(ModDimensions.NYXARA_LEVEL));
        assertEquals(FixedXBands.DEFAULT_WIDTH, again.storedWidth());
        // The restored state keeps the original width and bind time rather than binding again at
        // the new tick.
        assertEquals(boundAt, again.boundAt());
        assertNotNull(NyxaraBand.sideAt(server.getLevel(ModDimensions.NYXARA_LEVEL), 0, 0));
    }
}

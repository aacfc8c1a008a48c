/*
 * Checks the mod's start and its /nerospace commands on a TestHost server. The start is judged by
 * its effects: the config file in the game directory, one sample id in each registry the mod
 * fills, and a loaded level for every planet key. Commands go through TestHost.command, which
 * returns the feedback as strings. Translatable messages come back as their key followed by
 * arguments, so a clock set to 0.25 is echoed as Mars 0.250.
 */
package za.co.weldedor.nerospace.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;

/** The start, and the /nerospace commands through the real dispatcher. */
class StartAndCommandsTest {
    /**
     * Builds ids in the nerospace namespace for the registry lookups below.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("nerospace", path);
    }

    @Test
    void theStartFillsTheRegistriesWritesTheConfigAndMakesEveryPlanetLevel() {
        Path game = TestHost.start();
        MinecraftServer server = TestHost.server();
        assertTrue(Files.isRegularFile(game.resolve("config/nerospace.properties")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(id("regolith")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("rad_lining")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(id("rover")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("suit_fabricator")));
        assertTrue(BuiltInRegistries.MENU.containsKey(id("station_console")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(id("dust")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id("rover_horn")));
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(id("suit_loadout")));
        assertTrue(BuiltInRegistries.FEATURE.containsKey(id("greenxertz_giant_glowcap")));
        assertTrue(BuiltInRegistries.RECIPE_SERIALIZER.containsKey(id("suit_upgrade")));
        assertTrue(BuiltInRegistries.BIOME_SOURCE.containsKey(id("fixed_x")));
        // Each planet key must resolve to a loaded level, and the key is the failure message, so a
        // missing level is named.
        for (var key : List.of(ModDimensions.STATION_LEVEL, ModDimensions.LUNA_LEVEL, ModDimensions.MARS_LEVEL,
                ModDimensions.GREENXERTZ_LEVEL, ModDimensions.CINDARA_LEVEL, ModDimensions.GLACIRA_LEVEL,
                ModDimensions.NYXARA_LEVEL, ModDimensions.EUROPA_LEVEL, ModDimensions.TITAN_LEVEL)) {
            assertNotNull(server.getLevel(key), key.toString());
        }
    }

    @Test
    void theClockIsSetFrozenAndKeptAcrossARestart() {
        // One world directory serves both servers, so what the first saves on stop is what the
        // second loads.
        Path world = TestHost.temp("nerospace-world");
        MinecraftServer server = TestHost.server(world);
        assertEquals(List.of("command.nerospace.clock.set Mars 0.250"), TestHost.command(server, "nerospace clock mars set 0.25"));
        TestHost.command(server, "nerospace clock mars freeze");
        // The clock is frozen before these 100 ticks, so reading 0.250 after the restart shows it
        // neither moved nor was lost.
        TestHost.tick(server, 100);
        server.stopServer();
        MinecraftServer again = TestHost.server(world);
        // startsWith is used because the get line carries more text after the fraction.
        assertTrue(TestHost.command(again, "nerospace clock mars get").get(0).startsWith("command.nerospace.clock.get Mars 0.250"));
        // An unknown planet name gives a single planet.unknown line that repeats the typed name.
        assertEquals(List.of("command.nerospace.planet.unknown nowhere"), TestHost.command(again, "nerospace clock nowhere get"));
    }

    @Test
    void weatherStartsAtTheGivenStrengthAndClears() {
        MinecraftServer server = TestHost.server();
        TestHost.command(server, "nerospace weather glacira start 0.8");
        // 20 * 60 ticks is one minute at 20 ticks a second, after which the weather must report
        // its peak at the 0.80 strength given.
        TestHost.tick(server, 20 * 60);
        assertEquals(List.of("command.nerospace.weather.get Glacira weather.nerospace.diamond_dust peak 0.80"),
                TestHost.command(server, "nerospace weather glacira get"));
        TestHost.command(server, "nerospace weather glacira clear");
        assertTrue(TestHost.command(server, "nerospace weather glacira get").get(0).contains("clear"));
    }

    @Test
    void theSkyGalleryListsEveryPlanetAndTheBenchIsRefusedOutsideDevelopment() {
        MinecraftServer server = TestHost.server();
        List<String> list = TestHost.command(server, "nerospace gallery sky");
        // The sky gallery gives ten lines in a fixed order, with index 7, the eighth line,
        // belonging to Nyxara.
        assertEquals(10, list.size());
        assertTrue(list.get(7).startsWith("command.nerospace.gallery.sky.planet nyxara Nyxara"));
        // The relight bench is refused in this test server and answers with its unavailable key.
        assertEquals(List.of("command.nerospace.dev.relightbench_unavailable"), TestHost.command(server, "nerospace dev relightbench 4"));
    }
}

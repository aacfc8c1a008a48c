/*
 * Checks that each planet's weather machine runs its effects in the world: Cindara's ash fall and
 * ember strikes, Mars's regolith drift and dust devils, Glacira's diamond dust and crystal growth
 * at its end, Nyxara's flare lighting dawnband stone, and the Greenxertz spore bloom. Each test
 * lays a small floor or block set with setBlock, places a visitor so that chunks near the player
 * are ticked, starts the weather, runs ticks and counts the changed blocks or entities. Bounds on
 * the counts follow the effect's schedule, so changing an interval, a chunk radius or a scan rate
 * means changing them.
 */
package za.co.weldedor.nerospace.world.planet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.block.CrystalStageBlock;
import za.co.weldedor.nerospace.block.PlacedFlagBlock;
import za.co.weldedor.nerospace.block.WeatherFlipBlock;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.cindara.CindaraContent;
import za.co.weldedor.nerospace.world.planet.glacira.GlaciraContent;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;
import za.co.weldedor.nerospace.world.planet.mars.entity.DustDevil;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;

/** The registered weather effects, run by the weather machine of each planet. */
class WeatherEffectsTest {

    private static void floor(ServerLevel level, int from, int to, int y, Block block) {
        // Fills the square from..to on both x and z at height y with the block's default state;
        // flag 2 updates clients without neighbour updates.
        for (int x = from; x <= to; x++) {
            for (int z = from; z <= to; z++) level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 2);
        }
    }

    private static int count(ServerLevel level, int from, int to, int y, Block block) {
        // Counts the blocks in the same from..to square at height y whose state is the given
        // block.
        int n = 0;
        for (int x = from; x <= to; x++) {
            for (int z = from; z <= to; z++) if (level.getBlockState(new BlockPos(x, y, z)).is(block)) n++;
        }
        return n;
    }

    @Test
    void ashFallDepositsAshAndStrongAshFallStrikesEmbers() {
        MinecraftServer server = TestHost.server();
        ServerLevel cindara = server.getLevel(ModDimensions.CINDARA_LEVEL);
        // A stone floor 144 blocks across, from -72 to 71, gives the ash a surface across the
        // chunks the effect visits.
        floor(cindara, -72, 71, 64, Blocks.STONE);
        // The visitor is moved to (8, 65, 8), the middle of chunk (0, 0), which the ash and strike
        // counts are centred on.
        PlanetClockWeatherTest.visitor(server, ModDimensions.CINDARA_LEVEL).setPos(8, 65, 8);
        assertTrue(PlanetWeather.startAtPeak(cindara));
        boolean struck = false;
        // 120 ticks hold three 40-tick deposit rounds, which is why each chunk has between one and
        // three ash columns, from 81 up to 81 * 3 = 243 blocks.
        for (int i = 0; i < 120; i++) {
            TestHost.tick(server, 1);
            // Lightning is checked after every tick, because a bolt exists only briefly and a
            // single check at the end could miss it.
            struck |= cindara.getAllEntities().stream().anyMatch(e -> e instanceof LightningBolt);
        }
        assertTrue(struck, "an ember strike landed");
        // One column per chunk every 40 ticks: each of the 81 chunks holds ash now.
        int ash = count(cindara, -72, 71, 65, CindaraContent.ASH_LAYER.get());
        assertTrue(ash >= 81 && ash <= 81 * 3, "ash columns " + ash);
    }

    @Test
    void dustStormsDriftRegolithDownwindAndRaiseDevilsThatLeaveWithTheStorm() {
        MinecraftServer server = TestHost.server();
        ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
        // The stone floor at y = 63 reaches one block past the 0..15 test square on each side so
        // that drifted regolith has support at the edges.
        floor(mars, -1, 16, 63, Blocks.STONE);
        Set<Long> before = new HashSet<>();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Only cells with an even x + z get regolith, a checkerboard whose empty cells can
                // take drifted blocks.
                if ((x + z) % 2 != 0) continue;
                BlockPos pos = new BlockPos(x, 64, z);
                // The corner column is player-placed and must stay put.
                boolean placed = x == 0 && z == 0;
                mars.setBlock(pos, MarsContent.RED_REGOLITH.get().defaultBlockState()
                        .setValue(PlacedFlagBlock.PLAYER_PLACED, placed), 2);
                // Each original position is stored as a packed long, so any regolith found
                // elsewhere later counts as moved.
                before.add(pos.asLong());
            }
        }
        for (int cx = -3; cx <= 3; cx += 3) {
            for (int cz = -3; cz <= 3; cz += 3) {
                // Pits go at chunk offsets -3, 0 and 3 on each axis, nine pits at y = 40 whose x
                // and z are each -44, 4 or 52.
                mars.setBlock(new BlockPos(cx * 16 + 4, 40, cz * 16 + 4), MarsContent.DUST_DEVIL_PIT.get().defaultBlockState(), 2);
            }
        }
        PlanetClockWeatherTest.visitor(server, ModDimensions.MARS_LEVEL).setPos(8, 65, 8);
        assertTrue(PlanetWeather.startAtPeak(mars));
        int devils = 0;
        // Ticks run one at a time for up to 1300 ticks and stop as soon as a devil exists inside
        // the ±80 box.
        for (int i = 0; i < 1300 && devils == 0; i++) {
            TestHost.tick(server, 1);
            devils = mars.getEntitiesOfClass(DustDevil.class, new net.minecraft.world.phys.AABB(-80, -64, -80, 80, 320, 80)).size();
        }
        assertTrue(devils > 0, "a devil rose from a pit");
        int moved = 0;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                BlockPos pos = new BlockPos(x, 64, z);
                // A block counts as moved only if it is regolith at a position that held no
                // regolith at the start.
                if (mars.getBlockState(pos).is(MarsContent.RED_REGOLITH.get()) && !before.contains(pos.asLong())) moved++;
            }
        }
        assertTrue(moved > 0, "regolith drifted");
        // The player-placed corner at (0, 64, 0) is still regolith, so drift leaves PLAYER_PLACED
        // blocks alone.
        assertTrue(mars.getBlockState(BlockPos.ZERO.above(64)).is(MarsContent.RED_REGOLITH.get()));

        assertTrue(PlanetWeather.clear(mars));
        // Clearing the storm removes every dust devil from the search box at once.
        assertEquals(0, mars.getEntitiesOfClass(DustDevil.class, new net.minecraft.world.phys.AABB(-80, -64, -80, 80, 320, 80)).size());
    }

    @Test
    void diamondDustFreezesOpenWaterAndItsEndGrowsOnlySkyLitCrystals() {
        MinecraftServer server = TestHost.server();
        ServerLevel glacira = server.getLevel(ModDimensions.GLACIRA_LEVEL);
        floor(glacira, 0, 15, 63, Blocks.STONE);
        // The water layer sits on stone at y = 63, open to the sky, so the freezing can reach it.
        floor(glacira, 0, 15, 64, Blocks.WATER);
        BlockPos open = new BlockPos(40, 70, 40);
        BlockPos roofed = new BlockPos(44, 70, 40);
        glacira.setBlock(open, GlaciraContent.FROST_CRYSTAL_CLUSTER.get().defaultBlockState(), 2);
        glacira.setBlock(roofed, GlaciraContent.FROST_CRYSTAL_CLUSTER.get().defaultBlockState(), 2);
        // Stone three blocks above the roofed cluster cuts off its sky light; the open cluster
        // four blocks away has none.
        glacira.setBlock(roofed.above(3), Blocks.STONE.defaultBlockState(), 2);
        PlanetClockWeatherTest.visitor(server, ModDimensions.GLACIRA_LEVEL).setPos(8, 66, 8);
        assertTrue(PlanetWeather.startAtPeak(glacira));
        TestHost.tick(server, 300);
        int ice = count(glacira, 0, 15, 64, Blocks.ICE);
        // 300 ticks of diamond dust freeze between one and three water columns in the square.
        assertTrue(ice >= 1 && ice <= 3, "frozen columns " + ice);

        assertTrue(PlanetWeather.clear(glacira));
        TestHost.tick(server, 2);
        // Two ticks after the clear, the open cluster has grown to STAGE 1 and the roofed one is
        // still at 0.
        assertEquals(1, glacira.getBlockState(open).getValue(CrystalStageBlock.STAGE));
        assertEquals(0, glacira.getBlockState(roofed).getValue(CrystalStageBlock.STAGE));
    }

    @Test
    void aFlareLightsDawnbandStoneUntilItEnds() {
        MinecraftServer server = TestHost.server();
        ServerLevel nyxara = server.getLevel(ModDimensions.NYXARA_LEVEL);
        BlockPos stone = new BlockPos(20, 60, -30);
        nyxara.setBlock(stone, NyxaraContent.DAWNBAND_STONE.get().defaultBlockState(), 2);
        PlanetClockWeatherTest.visitor(server, ModDimensions.NYXARA_LEVEL);
        assertTrue(PlanetWeather.start(nyxara, 1f));
        // Two flip scans (stone and prism) of 81 chunks each, metered at 64 chunks a tick.
        TestHost.tick(server, 3);
        assertTrue(nyxara.getBlockState(stone).getValue(WeatherFlipBlock.FLARING));
        assertTrue(PlanetWeather.clear(nyxara));
        // After the clear, three ticks are again enough for the scans to turn FLARING off.
        TestHost.tick(server, 3);
        assertFalse(nyxara.getBlockState(stone).getValue(WeatherFlipBlock.FLARING));
    }

    @Test
    void sporeBloomNauseatesExposedPlayersButNotCreativeOnes() {
        MinecraftServer server = TestHost.server();
        ServerLevel green = server.getLevel(ModDimensions.GREENXERTZ_LEVEL);
        ServerPlayer exposed = TestHost.join(server, ModDimensions.GREENXERTZ_LEVEL, 0, 80, 0);
        // invulnerable keeps this player from taking damage but leaves it non-creative, so the
        // bloom still applies nausea.
        exposed.getAbilities().invulnerable = true;
        ServerPlayer creative = PlanetClockWeatherTest.visitor(server, ModDimensions.GREENXERTZ_LEVEL);
        assertTrue(PlanetWeather.start(green, 0.5f));
        // After 200 ticks at half intensity, only the non-creative player has NAUSEA.
        TestHost.tick(server, 200);
        assertTrue(exposed.hasEffect(MobEffects.NAUSEA));
        assertFalse(creative.hasEffect(MobEffects.NAUSEA));
    }
}

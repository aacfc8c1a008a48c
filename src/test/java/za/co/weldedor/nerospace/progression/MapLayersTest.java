/*
 * Puts one player and two tier-1 rockets on Mars, then asks MapLayerRegistry for markers within
 * MapBounds.around(0, 0, 256) for different MapViewer values. An online viewer looking at Mars
 * from a position sees only the near rocket. A viewer marked offline with no dimension or position
 * sees no markers at all. Badges list Mars, the one planet this player has visited.
 */
package za.co.weldedor.nerospace.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerolandcore.map.MapBounds;
import za.co.weldedor.nerolandcore.map.MapDimensionBadge;
import za.co.weldedor.nerolandcore.map.MapLayerRegistry;
import za.co.weldedor.nerolandcore.map.MapLayerSink;
import za.co.weldedor.nerolandcore.map.MapViewer;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.RocketEntity;
import za.co.weldedor.nerospace.rocket.RocketTier;

/** The map layers registered at start, queried through the maker library's MapLayerRegistry as the map host does. */
class MapLayersTest {
    private static List<String> query(MapViewer viewer) {
        // The collecting sink holds at most 16 markers. Each marker becomes "layerPath:id", for
        // example "rockets:rocket." followed by the rocket's UUID, so assertions can compare plain
        // strings.
        MapLayerSink.Collecting sink = MapLayerSink.collecting(16);
        MapLayerRegistry.query(viewer, ModDimensions.MARS_LEVEL, MapBounds.around(0, 0, 256), sink);
        return sink.markers().stream().map(m -> m.layer().getPath() + ":" + m.id()).toList();
    }

    @Test
    void nearbyParkedRocketsShowToAViewerOnlineThereAndVisitedPlanetsGiveBadges() {
        MinecraftServer server = TestHost.server();
        ServerLevel mars = server.getLevel(ModDimensions.MARS_LEVEL);
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0, 90, 0);
        // Ticking once after the join lets the arrival on Mars be handled; the badge check at the
        // end expects Mars to count as visited.
        TestHost.tick(server, 1);
        RocketEntity near = new RocketEntity(mars, 10, 80, 10, RocketTier.TIER_1);
        mars.addFreshEntity(near);
        // The second rocket stands 300 blocks out on x. It is the one that the count of exactly
        // one "rockets:" marker must leave out.
        mars.addFreshEntity(new RocketEntity(mars, 300, 80, 0, RocketTier.TIER_1));
        TestHost.tick(server, 1);

        BlockPos at = player.blockPosition();
        // The viewer is online, looks at Mars and stands at the player's block position, which is
        // what the proximity layers need.
        List<String> online = query(new MapViewer(server, player.getUUID(), true, Optional.of(ModDimensions.MARS_LEVEL), Optional.of(at)));
        assertTrue(online.contains("rockets:rocket." + near.getUUID()), online.toString());
        assertEquals(1, online.stream().filter(s -> s.startsWith("rockets:")).count());
        // Offline, or looking at another dimension: no proximity layers.
        assertEquals(List.of(), query(new MapViewer(server, player.getUUID(), false, Optional.empty(), Optional.empty())));

        // Badges are asked for with an offline viewer that has no dimension or position, and still
        // list Mars. They therefore depend on the visit, not on being online.
        List<MapDimensionBadge> badges = MapLayerRegistry.badges(new MapViewer(server, player.getUUID(), false, Optional.empty(), Optional.empty()));
        assertEquals(1, badges.size());
        assertEquals(ModDimensions.MARS_LEVEL, badges.get(0).dimension());
    }
}

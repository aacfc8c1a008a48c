/*
 * Answers each map-layer read from live server state, and needs no call order and keeps no state
 * between calls. Station, route-pad, launch-pad-node and visited-planet reads pass straight
 * through to their registries. Rocket, terraformer and habitat reads first look up the dimension's
 * loaded level, then build a new list. Any read returns an empty collection when the server is
 * null, and the three level-based reads also do so when the server has no level for the dimension.
 */
package za.co.weldedor.nerospace.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.api.NerospaceVisits;
import za.co.weldedor.nerospace.api.PlanetId;
import za.co.weldedor.nerospace.rocket.PadRegistry;
import za.co.weldedor.nerospace.rocket.RocketEntity;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.route.PadRecord;
import za.co.weldedor.nerospace.route.RouteRegistry;
import za.co.weldedor.nerospace.village.VillageCoreBlockEntity;
import za.co.weldedor.nerospace.village.VillagerCultures;
import za.co.weldedor.nerospace.world.TerraformManager;

/** The real {@link NerospaceMapSource}: straight reads off the live registries. */
final class ServerMapSource implements NerospaceMapSource {

    /** Vertical half-height of the parked-rocket search box. */
    private static final int ROCKET_HEIGHT = 384;

    @Override
    public Collection<StationRegistry.StationEntry> stations(@Nullable MinecraftServer server) {
        return server == null ? List.of() : StationRegistry.get(server).all();
    }

    @Override
    public Collection<PadRecord> routePads(@Nullable MinecraftServer server) {
        return server == null ? List.of() : RouteRegistry.get(server).allPads();
    }

    @Override
    public Collection<PadRegistry.PadNode> padNodes(@Nullable MinecraftServer server, ResourceKey<Level> dimension) {
        return server == null ? List.of() : PadRegistry.get(server).inDimension(dimension);
    }

    @Override
    public Collection<ParkedRocket> parkedRockets(@Nullable MinecraftServer server,
                                                  ResourceKey<Level> dimension, BlockPos around, int radius) {
        ServerLevel level = server == null ? null : server.getLevel(dimension);
        if (level == null) return List.of();
        // The box spans radius blocks each way horizontally, and ROCKET_HEIGHT blocks up and down.
        // The +1 on the max edges takes in the whole far block column; around x=100 with radius 64
        // gives x from 36 to 165. The map layer filters each rocket against the viewer's range
        // again.
        AABB box = new AABB(around.getX() - radius, around.getY() - ROCKET_HEIGHT, around.getZ() - radius,
                around.getX() + radius + 1, around.getY() + ROCKET_HEIGHT, around.getZ() + radius + 1);
        List<ParkedRocket> out = new ArrayList<>();
        for (RocketEntity rocket : level.getEntitiesOfClass(RocketEntity.class, box)) {
            // A rocket counts as parked only when it is still in the world, neither launching nor
            // descending, and carries no passengers.
            if (!rocket.isRemoved() && !rocket.isLaunching() && !rocket.isDescending()
                    && rocket.getPassengers().isEmpty()) {
                out.add(new ParkedRocket(rocket.getUUID(), rocket.blockPosition()));
            }
        }
        return out;
    }

    @Override
    public Collection<Terraformed> terraformed(@Nullable MinecraftServer server, ResourceKey<Level> dimension) {
        ServerLevel level = server == null ? null : server.getLevel(dimension);
        if (level == null) return List.of();
        List<Terraformed> out = new ArrayList<>();
        // Only the centre and radius are kept. Machines with a radius of zero or less are skipped,
        // so they never show as terraform regions.
        TerraformManager.get(level).forEachMachine((centre, radius, hydration, life) -> {
            if (radius > 0) out.add(new Terraformed(centre, radius));
        });
        return out;
    }

    @Override
    public Collection<Habitat> habitatsNear(@Nullable MinecraftServer server, ResourceKey<Level> dimension,
                                            BlockPos centre, int radius) {
        ServerLevel level = server == null ? null : server.getLevel(dimension);
        if (level == null) return List.of();
        // The culture depends only on the dimension, so every habitat in one query shares it.
        // XERTZ is used when the dimension has no culture of its own.
        String culture = VillagerCultures.forDimension(dimension)
                .orElse(VillagerCultures.XERTZ).id();
        List<Habitat> out = new ArrayList<>();
        // The arithmetic shift floors, so negative coordinates land in the right chunk. A centre
        // at x=-10 with radius 64 gives chunk columns -5 to 3. The square this covers is wider
        // than the circle, and the layer trims results by distance.
        int minCx = (centre.getX() - radius) >> 4;
        int maxCx = (centre.getX() + radius) >> 4;
        int minCz = (centre.getZ() - radius) >> 4;
        int maxCz = (centre.getZ() + radius) >> 4;
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                // getChunkNow returns only chunks already loaded and null otherwise, so this scan
                // keeps to the interface rule of never forcing a chunk load.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (be instanceof VillageCoreBlockEntity core && !core.isRemoved()) {
                        out.add(new Habitat(core.getBlockPos().immutable(), culture));
                    }
                }
            }
        }
        return out;
    }

    @Override
    public Set<PlanetId> visited(@Nullable MinecraftServer server, UUID player) {
        return server == null ? Set.of() : NerospaceVisits.visitedPlanets(server, player);
    }
}

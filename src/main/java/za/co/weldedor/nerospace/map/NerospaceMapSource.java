package za.co.weldedor.nerospace.map;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.api.PlanetId;
import za.co.weldedor.nerospace.rocket.PadRegistry;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.route.PadRecord;

/**
 * The reads behind Nerospace's map layers, pulled out as an interface so
 * {@link NerospaceMapLayers} can be built over any source.
 * {@link ServerMapSource} is the server-backed implementation.
 */
public interface NerospaceMapSource {

    /** Every orbital station entry. */
    Collection<StationRegistry.StationEntry> stations(@Nullable MinecraftServer server);

    /** Every route pad. */
    Collection<PadRecord> routePads(@Nullable MinecraftServer server);

    /** Launch-pad nodes in {@code dimension}. */
    Collection<PadRegistry.PadNode> padNodes(@Nullable MinecraftServer server, ResourceKey<Level> dimension);

    /** Rockets parked (idle, empty) within {@code around}±radius blocks. */
    Collection<ParkedRocket> parkedRockets(@Nullable MinecraftServer server, ResourceKey<Level> dimension,
                                           BlockPos around, int radius);

    /** Terraformer regions in {@code dimension}. */
    Collection<Terraformed> terraformed(@Nullable MinecraftServer server, ResourceKey<Level>dimension);

    /** Planets the player has visited. */
    Set<PlanetId> visited(@Nullable MinecraftServer server, UUID player);

    /**
     * Village cores in {@code dimension} in already-loaded chunks within
     * {@code radius} blocks of {@code centre} on the horizontal plane.
     * Must not force any chunk load.
     */
    Collection<Habitat> habitatsNear(@Nullable MinecraftServer server, ResourceKey<Level> dimension,
                                     BlockPos centre, int radius);

    /** A parked rocket: its entity id and block position. */
    record ParkedRocket(UUID entityId, BlockPos pos) {}

    /** A terraformer region. */
    record Terraformed(BlockPos centre, int radius) {}

    /** A habitat and its culture id. */
    record Habitat(BlockPos pos, String culture) {}
}

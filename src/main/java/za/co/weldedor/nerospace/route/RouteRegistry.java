/*
 * Stores the server's cargo network as saved data kept with the Overworld: three mutable lists of
 * pads, routes and flights that the codec reads and writes as a whole. get loads or creates the
 * single instance through SavedDataRecovery. Each query method scans one list from start to end
 * and returns either a count or a fresh list, never the stored list itself (allPads returns a
 * read-only view).
 */
package za.co.weldedor.nerospace.route;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;
import za.co.weldedor.nerospace.api.route.FlightState;

/**
 * The cargo network of the server: the registered Cargo Pads, the routes between them and the
 * flights flown on those routes. Kept with the Overworld's data.
 *
 * <p>A station's own pad takes the id {@link #stationPadId}, below every Cargo Pad id.
 */
public final class RouteRegistry extends SavedData {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "routes");
    public static final String RECOVERY_NAME = "nerospace:routes";

    /**
     * Every list is optional, so an empty or partial save still loads. The decoded lists are
     * handed to of, which copies them into the registry.
     */
    private static final Codec<RouteRegistry> CODEC = RecordCodecBuilder.create(i -> i.group(
            PadRecord.CODEC.listOf().optionalFieldOf("pads", List.of()).forGetter(r -> r.pads),
            RouteRecord.CODEC.listOf().optionalFieldOf("routes", List.of()).forGetter(r -> r.routes),
            FlightRecord.CODEC.listOf().optionalFieldOf("flights", List.of()).forGetter(r -> r.flights)
    ).apply(i, RouteRegistry::of));

    /**
     * RouteRegistry::new supplies an empty registry when no save exists yet.
     */
    public static final SavedDataType<RouteRegistry> TYPE = SavedDataCompat.type(ID, RouteRegistry::new, CODEC);

    /**
     * Kept in insertion order with no index by id, so every lookup here walks the whole list.
     */
    private final List<PadRecord> pads = new ArrayList<>();
    private final List<RouteRecord> routes = new ArrayList<>();
    private final List<FlightRecord> flights = new ArrayList<>();

    public RouteRegistry() {
    }

    /**
     * Copies the decoded contents into the registry's own final ArrayLists. The decoded lists
     * themselves are not kept.
     */
    private static RouteRegistry of(List<PadRecord> pads, List<RouteRecord> routes, List<FlightRecord> flights) {
        RouteRegistry registry = new RouteRegistry();
        registry.pads.addAll(pads);
        registry.routes.addAll(routes);
        registry.flights.addAll(flights);
        return registry;
    }

    public static RouteRegistry get(MinecraftServer server) {
        // Always reads from server.overworld(), whatever level the caller is in, so every
        // dimension shares one registry. RECOVERY_NAME and a fresh-registry factory are passed to
        // SavedDataRecovery.
        return SavedDataRecovery.get(server.overworld(), TYPE, RouteRegistry::new, RECOVERY_NAME);
    }

    /** The pad id of station slot {@code slot}: -1 for slot 0, -2 for slot 1 and so on. */
    public static int stationPadId(int slot) {
        // Example: slot 3 gives -1 - 3 = -4. Each slot maps to a different id, so two stations
        // never share a pad id.
        return -1 - slot;
    }

    /** Every registered Cargo Pad. */
    public List<PadRecord> allPads() {
        // A read-only view, not a copy: it reflects later changes to pads, and callers cannot add
        // or remove through it.
        return Collections.unmodifiableList(pads);
    }

    /** How many routes end at this pad. */
    public int routesTo(int padId) {
        int n = 0;
        for (RouteRecord route : routes) {
            // Counts every route that ends here, whatever its owner or mode.
            if (route.destinationPadId() == padId) n++;
        }
        return n;
    }

    /** How many flights are still on their way to this pad. */
    public int inboundCount(int padId) {
        int n = 0;
        for (FlightRecord flight : flights) {
            // Only IN_TRANSIT flights count. A flight in any other state is skipped, even if it is
            // headed for this pad.
            if (flight.destinationPadId() == padId && flight.state() == FlightState.IN_TRANSIT) n++;
        }
        return n;
    }

    /** The routes this player owns. */
    public List<RouteRecord> routesOwnedBy(UUID player) {
        List<RouteRecord> out = new ArrayList<>();
        for (RouteRecord route : routes) {
            // player must not be null, since toString is called on it. Unowned routes, whose owner
            // is empty, never match. The result is a new list the caller may change.
            if (route.owner().equals(player.toString())) out.add(route);
        }
        return out;
    }

    /** The flights this player owns. */
    public List<FlightRecord> flightsOwnedBy(UUID player) {
        List<FlightRecord> out = new ArrayList<>();
        for (FlightRecord flight : flights) {
            // Same rules as routesOwnedBy: the player must not be null, and the result is a fresh
            // list in stored order.
            if (flight.owner().equals(player.toString())) out.add(flight);
        }
        return out;
    }
}

/*
 * Keeps the nine planet definitions and indexes them by dimension key and by id, so callers can
 * find the planet for a level or for a stored id. A static block fills both hash maps from ALL
 * once, when the class loads; after that the maps are only read. Every lookup accepts null and
 * answers empty or null. isAvailable puts the Overworld first, then the dimension lookup, then the
 * planet's own availability check.
 */
package za.co.weldedor.nerospace.world.planet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.api.PlanetId;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.cindara.CindaraPlanet;
import za.co.weldedor.nerospace.world.planet.europa.EuropaPlanet;
import za.co.weldedor.nerospace.world.planet.glacira.GlaciraPlanet;
import za.co.weldedor.nerospace.world.planet.greenxertz.GreenxertzPlanet;
import za.co.weldedor.nerospace.world.planet.luna.LunaPlanet;
import za.co.weldedor.nerospace.world.planet.mars.MarsPlanet;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraPlanet;
import za.co.weldedor.nerospace.world.planet.station.StationPlanet;
import za.co.weldedor.nerospace.world.planet.titan.TitanPlanet;

/**
 * Registry of all planets, listed in {@link #ALL} and looked up by dimension or by id.
 */
public final class Planets {
    public static final PlanetDefinition GREENXERTZ = GreenxertzPlanet.INSTANCE;
    public static final PlanetDefinition CINDARA = CindaraPlanet.INSTANCE;
    public static final PlanetDefinition GLACIRA = GlaciraPlanet.INSTANCE;
    public static final PlanetDefinition STATION = StationPlanet.INSTANCE;
    public static final PlanetDefinition LUNA = LunaPlanet.INSTANCE;
    public static final PlanetDefinition MARS = MarsPlanet.INSTANCE;
    public static final PlanetDefinition NYXARA = NyxaraPlanet.INSTANCE;
    public static final PlanetDefinition EUROPA = EuropaPlanet.INSTANCE;
    public static final PlanetDefinition TITAN = TitanPlanet.INSTANCE;

    /**
     * The static block walks this order. If two planets share a dimension or an id, the later one
     * overwrites the earlier one's map entry.
     */
    public static final List<PlanetDefinition> ALL = List.of(
            GREENXERTZ, CINDARA, GLACIRA, STATION, LUNA, MARS, NYXARA, EUROPA, TITAN);

    /**
     * Written only in the static block, so it is fixed by the time any lookup runs.
     */
    private static final Map<ResourceKey<Level>, PlanetDefinition> BY_DIMENSION = new HashMap<>();
    private static final Map<Identifier, PlanetDefinition> BY_ID = new HashMap<>();

    static {
        for (PlanetDefinition p : ALL) {
            BY_DIMENSION.put(p.dimension(), p);
            // Keyed by the Identifier inside PlanetId, so both byId overloads read the same map.
            BY_ID.put(p.id().id(), p);
        }
    }

    private Planets() {
    }

    /**
     * Same lookup as get, wrapped in an Optional. It is empty for a null dimension or a dimension
     * with no planet.
     */
    public static Optional<PlanetDefinition> byDimension(@Nullable ResourceKey<Level> dimension) {
        return Optional.ofNullable(dimension == null ? null : BY_DIMENSION.get(dimension));
    }

    @Nullable
    public static PlanetDefinition get(@Nullable ResourceKey<Level> dimension) {
        // This is the null-returning form that isPlanet and isAvailable build on.
        return dimension == null ? null : BY_DIMENSION.get(dimension);
    }

    public static Optional<PlanetDefinition> byId(@Nullable PlanetId id) {
        return Optional.ofNullable(id == null ? null : BY_ID.get(id.id()));
    }

    public static Optional<PlanetDefinition> byId(@Nullable Identifier id) {
        return Optional.ofNullable(id == null ? null : BY_ID.get(id));
    }

    public static boolean isPlanet(@Nullable ResourceKey<Level> dimension) {
        return get(dimension) != null;
    }

    /**
     * Whether travel to/from {@code dimension} is currently allowed. The Overworld is always open;
     * an unknown dimension is closed; a planet is open when its definition reports it available
     * ({@link PlanetDefinition#isAvailable}). Client passes a null server, where every known planet
     * counts as open.
     */
    public static boolean isAvailable(@Nullable MinecraftServer server, ResourceKey<Level> dimension) {
        // The equals call is made on the constant, so a null dimension does not throw here. It
        // falls through to get, which returns null, and the method answers false.
        if (ModDimensions.OVERWORLD.equals(dimension)) {
            return true;
        }
        PlanetDefinition p = get(dimension);
        if (p == null) {
            return false;
        }
        // A null server short-circuits before p.isAvailable runs, so that check always receives a
        // server.
        return server == null || p.isAvailable(server);
    }
}

// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The map layer providers of all mods, one per mod id. */
public final class MapLayerRegistry {
    private static final List<MapLayerProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    private MapLayerRegistry() {
    }

    /** Throws IllegalStateException when a provider with that mod id is already registered. */
    public static synchronized void register(MapLayerProvider provider) {
        for (MapLayerProvider p : PROVIDERS) {
            if (p.modId().equals(provider.modId())) {
                throw new IllegalStateException("map layers already registered for " + provider.modId());
            }
        }
        PROVIDERS.add(provider);
    }

    /** Asks every provider, in registration order, to fill the sink. */
    public static void query(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds, MapLayerSink sink) {
        for (MapLayerProvider p : PROVIDERS) {
            p.query(viewer, dimension, bounds, sink);
        }
    }

    public static List<MapDimensionBadge> badges(MapViewer viewer) {
        List<MapDimensionBadge> out = new ArrayList<>();
        for (MapLayerProvider p : PROVIDERS) {
            out.addAll(p.dimensionBadges(viewer));
        }
        return out;
    }
}

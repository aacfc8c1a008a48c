// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A mod's map layers. */
public interface MapLayerProvider {
    String modId();

    List<MapLayerInfo> layers();

    /** Puts this viewer's entries in dimension and bounds into the sink. */
    void query(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds, MapLayerSink sink);

    default List<MapDimensionBadge> dimensionBadges(MapViewer viewer) {
        return List.of();
    }
}

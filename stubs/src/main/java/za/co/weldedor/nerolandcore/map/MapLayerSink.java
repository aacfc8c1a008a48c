// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Where a provider puts what it finds; each layer holds a bounded number of entries. */
public interface MapLayerSink {
    boolean isFull(Identifier layer);

    void marker(MapMarker marker);

    void area(MapArea area);

    /** A sink that keeps up to perLayer entries per layer and drops the rest. */
    static Collecting collecting(int perLayer) {
        return new Collecting(perLayer);
    }

    final class Collecting implements MapLayerSink {
        private final int perLayer;
        private final Map<Identifier, Integer> counts = new HashMap<>();
        private final List<MapMarker> markers = new ArrayList<>();
        private final List<MapArea> areas = new ArrayList<>();

        Collecting(int perLayer) {
            this.perLayer = perLayer;
        }

        @Override
        public boolean isFull(Identifier layer) {
            return counts.getOrDefault(layer, 0) >= perLayer;
        }

        @Override
        public void marker(MapMarker marker) {
            if (take(marker.layer())) {
                markers.add(marker);
            }
        }

        @Override
        public void area(MapArea area) {
            if (take(area.layer())) {
                areas.add(area);
            }
        }

        public List<MapMarker> markers() {
            return markers;
        }

        private boolean take(Identifier layer) {
            if (isFull(layer)) {
                return false;
            }
            counts.merge(layer, 1, Integer::sum);
            return true;
        }
    }
}

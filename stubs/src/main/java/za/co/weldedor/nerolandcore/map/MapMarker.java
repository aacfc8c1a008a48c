// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A point on a layer, with a label and detail lines. */
public record MapMarker(String id, Identifier layer, ResourceKey<Level> dimension, BlockPos pos,
        @Nullable MapLabel label, List<MapLabel> details) {
    public static Builder builder(String id, Identifier layer, ResourceKey<Level> dimension, BlockPos pos) {
        return new Builder(id, layer, dimension, pos);
    }

    public static final class Builder {
        private final String id;
        private final Identifier layer;
        private final ResourceKey<Level> dimension;
        private final BlockPos pos;
        @Nullable private MapLabel label;
        private final List<MapLabel> details = new ArrayList<>();

        private Builder(String id, Identifier layer, ResourceKey<Level> dimension, BlockPos pos) {
            this.id = id;
            this.layer = layer;
            this.dimension = dimension;
            this.pos = pos;
        }

        public Builder label(MapLabel label) {
            this.label = label;
            return this;
        }

        /** Adds one detail line (repeatable). */
        public Builder detail(MapLabel detail) {
            details.add(detail);
            return this;
        }

        public MapMarker build() {
            return new MapMarker(id, layer, dimension, pos, label, List.copyOf(details));
        }
    }
}

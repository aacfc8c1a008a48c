// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import org.jetbrains.annotations.Nullable;

/** How an area is drawn: ARGB fill and border, and an optional label. */
public record MapAreaStyle(int fill, int border, @Nullable MapLabel label) {
    public static MapAreaStyle of(int fill, int border) {
        return new MapAreaStyle(fill, border, null);
    }

    public MapAreaStyle withLabel(MapLabel label) {
        return new MapAreaStyle(fill, border, label);
    }
}

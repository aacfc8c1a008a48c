// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import java.util.List;

/** Text on the map: a literal, or a translation key with arguments. */
public record MapLabel(String text, boolean translatable, List<Object> args) {
    public static MapLabel literal(String text) {
        return new MapLabel(text, false, List.of());
    }

    public static MapLabel translatable(String key, Object... args) {
        return new MapLabel(key, true, List.of(args));
    }
}

package za.co.weldedor.nerospace.client.sky;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * Whether sky bodies render as globe textures or flat decal squares.
 *
 * <p>{@link #squarePath} is pure; {@link #select} only decides between the original path and the
 * square path derived from it.</p>
 */
public enum SkyBodyStyle {
    GLOBE,
    SQUARE;

    public static final String SKY_FOLDER = "textures/sky/";
    public static final String SQUARE_FOLDER = "textures/sky/square/";

    /** Unknown and absent values keep globes: the square set is an opt-in, never a default. */
    public static SkyBodyStyle byName(String name) {
        // Null gives GLOBE. Trimming and root-locale lowercasing make " Square " match on any
        // system locale.
        return name != null && "square".equals(name.trim().toLowerCase(java.util.Locale.ROOT))
                ? SQUARE : GLOBE;
    }

    /**
     * The same file, one directory deep: {@code textures/sky/jupiter.png} becomes
     * {@code textures/sky/square/jupiter.png}. A path that does not name a direct file under
     * {@code textures/sky/} has no sibling in the square set and comes back unchanged.
     */
    public static String squarePath(String texture) {
        // Paths already under square/ come back unchanged, so applying this twice never nests the
        // folder.
        if (texture == null || !texture.startsWith(SKY_FOLDER) || texture.startsWith(SQUARE_FOLDER)) {
            return texture;
        }
        String file = texture.substring(SKY_FOLDER.length());
        // An empty name, or a nested path such as textures/sky/moons/io.png, has no square
        // sibling.
        if (file.isEmpty() || file.indexOf('/') >= 0) {
            return texture;
        }
        return SQUARE_FOLDER + file;
    }

    /**
     * The path to bind for this style. A missing square file falls back to the globe texture.
     */
    public static String select(String texture, SkyBodyStyle style, Predicate<String> exists) {
        if (style != SQUARE) {
            return texture;
        }
        String square = squarePath(texture);
        // exists is only consulted when the path actually changed. A null texture comes back as
        // null.
        return square != null && !square.equals(texture) && exists.test(square) ? square : texture;
    }
}

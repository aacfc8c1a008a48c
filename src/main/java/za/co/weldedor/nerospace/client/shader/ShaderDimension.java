package za.co.weldedor.nerospace.client.shader;

import java.util.Locale;

/**
 * Mirror of Iris's {@code DimensionId}, so this mod carries no compile-time
 * Iris dependency; {@link IrisBridge} looks the real constants up reflectively.
 */
public enum ShaderDimension {
    OVERWORLD,
    NETHER,
    END;

    /** Parses a shader dimension name; null, empty or unknown names map to OVERWORLD. */
    public static ShaderDimension byName(String name) {
        if (name == null || name.isEmpty()) {
            return OVERWORLD;
        }
        try {
            // Trimmed and case-insensitive, e.g. " nether " maps to NETHER.
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return OVERWORLD;
        }
    }

    /** The lower-case serialized name. */
    public String serializedName() {
        // The inverse of byName for all three constants.
        return name().toLowerCase(Locale.ROOT);
    }
}

package za.co.weldedor.nerospace.client.ui;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.registry.ModDimensions;

/**
 * Per-planet accent colours for the navigation UI. Each body has its own palette;
 * unrecognised dimensions fall back to {@link #HOME}.
 */
public final class PlanetAccents {

    private PlanetAccents() {
    }

    /** Fallback accent for unknown dimensions. */
    public static final int HOME = 0xFF4A90D9;
    /**
     * Pairs with HOME as the dark tint for unknown dimensions.
     */
    public static final int HOME_DARK = 0xFF25487A;

    /** The accent for a dimension; {@link #HOME} when unrecognised/absent. */
    public static int of(@Nullable final ResourceKey<Level> dimension) {
        // pair() builds a new array on every call, so callers share no palette state.
        return pair(dimension)[0];
    }

    /** The dark card tint for a dimension; {@link #HOME_DARK} when unrecognised/absent. */
    public static int dark(@Nullable final ResourceKey<Level> dimension) {
        return pair(dimension)[1];
    }

    // {accent, dark-tint}
    private static int[] pair(@Nullable final ResourceKey<Level> d) {
        // Null and any key not listed below both get the HOME pair. Keys are compared with equals,
        // and the first match wins.
        if (d == null) {
            return new int[]{HOME, HOME_DARK};
        }
        if (d.equals(ModDimensions.STATION_LEVEL)) {
            return new int[]{0xFF2EC4B6, 0xFF17625B};
        }
        if (d.equals(ModDimensions.LUNA_LEVEL)) {
            return new int[]{0xFFC9C9C2, 0xFF64645F};
        }
        if (d.equals(ModDimensions.GREENXERTZ_LEVEL)) {
            return new int[]{0xFF3FBF6F, 0xFF1D4D2B};
        }
        if (d.equals(ModDimensions.MARS_LEVEL)) {
            return new int[]{0xFFD9A066, 0xFF7A4A2E};
        }
        if (d.equals(ModDimensions.CINDARA_LEVEL)) {
            return new int[]{0xFFFF6B35, 0xFFA3321C};
        }
        if (d.equals(ModDimensions.GLACIRA_LEVEL)) {
            return new int[]{0xFF6CC2EF, 0xFF2D6F9E};
        }
        if (d.equals(ModDimensions.NYXARA_LEVEL)) {
            return new int[]{0xFF9B5DE5, 0xFF5B2D8E};
        }
        if (d.equals(ModDimensions.EUROPA_LEVEL)) {
            return new int[]{0xFFE4EEF2, 0xFFA8583A};
        }
        if (d.equals(ModDimensions.TITAN_LEVEL)) {
            return new int[]{0xFFD9964F, 0xFF6E4A2C};
        }
        return new int[]{HOME, HOME_DARK};
    }
}

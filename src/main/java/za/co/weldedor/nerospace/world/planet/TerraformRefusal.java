package za.co.weldedor.nerospace.world.planet;

import java.util.Locale;

/**
 * Why a terraform is refused. Pure and immutable so the rules stay testable off the game thread;
 * each value maps to a translatable line ({@link #langKey}).
 */
public enum TerraformRefusal {
    /** No refusal. */
    NONE,
    /** No terraform table covers the surface. */
    NO_SURFACE,
    /** The table is band-only and the surface is outside the band. */
    OUT_OF_BAND;

    /**
     * The single evaluation rule for a surface: can it be transformed, and if not, why not?
     *
     * @param hasTable whether a terraform table was found for the surface
     * @param bandOnly whether the table declares the "band-only" rule
     * @param inBand   whether the surface sits in the band the table transforms
     */
    public static TerraformRefusal evaluate(boolean hasTable, boolean bandOnly, boolean inBand) {
        // A missing table wins over the band test, so no table outside the band still gives
        // NO_SURFACE.
        if (!hasTable) {
            return NO_SURFACE;
        }
        if (bandOnly && !inBand) {
            return OUT_OF_BAND;
        }
        return NONE;
    }

    /** The refusal at {@code ordinal}, clamping anything unknown to {@link #NONE}. */
    public static TerraformRefusal byOrdinal(int ordinal) {
        TerraformRefusal[] all = values();
        // Stored ordinals depend on the declaration order. A negative or too-large value decodes
        // to NONE.
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : NONE;
    }

    /** Translation key for this refusal: {@code gui.nerospace.terraform.refused.<name>}. */
    public String langKey() {
        // Locale.ROOT keeps the key independent of the default locale. OUT_OF_BAND gives
        // "gui.nerospace.terraform.refused.out_of_band".
        return "gui.nerospace.terraform.refused." + name().toLowerCase(Locale.ROOT);
    }
}

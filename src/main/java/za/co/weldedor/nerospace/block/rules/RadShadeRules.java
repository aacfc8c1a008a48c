package za.co.weldedor.nerospace.block.rules;

/**
 * Radiation shade. Pure. A tagged block within {@link #CELLS} blocks overhead
 * takes one level off the radiation.
 */
public final class RadShadeRules {
    public static final int CELLS = 3;

    private RadShadeRules() {}

    /** Any of the first {@link #CELLS} cells overhead in the tag shades. */
    public static boolean shaded(boolean[] above3InTag) {
        // A null array counts as unshaded.
        if (above3InTag == null) return false;
        // Only the first three entries are read; longer arrays are not scanned further.
        for (int i = 0; i < Math.min(CELLS, above3InTag.length); i++) if (above3InTag[i]) return true;
        return false;
    }

    /**
     * The radiation the entity actually receives: shade removes one level, never below zero.
     */
    public static int effectiveRadiation(int ambient, boolean shaded) {
        // Ambient 3 with shade gives 2; ambient 0 with shade stays 0.
        return Math.max(0, shaded ? ambient - 1 : ambient);
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Run length for placing items along a line of cells.
 */
public final class RunPlacementRules {
    public static final int MAX_RUN = 8;

    private RunPlacementRules() {}

    /**
     * Length of a run of consecutive air cells, limited by the items available,
     * {@code max} and {@link #MAX_RUN}.
     */
    public static int runLength(int itemsAvailable, boolean[] pathIsAir, int max) {
        // A negative item count counts as zero; a max above 8 is clamped.
        int cap = Math.min(Math.min(max, MAX_RUN), Math.max(0, itemsAvailable));
        int placed = 0;
        while (placed < cap && placed < pathIsAir.length && pathIsAir[placed]) placed++;
        return placed;
    }
}

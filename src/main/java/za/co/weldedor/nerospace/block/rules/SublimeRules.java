package za.co.weldedor.nerospace.block.rules;

/**
 * Sublimation rule: a block yields only when no heat source is found in
 * the 9x9x9 scan around it. Plain static logic — see ElectrolysisRules.
 */
public final class SublimeRules {
    private SublimeRules() {}

    /** The scan window's half-width. */
    public static final int RANGE = 4;

    /** Yields only when no heat source is within range. */
    public static boolean yields(boolean heatWithin4) {
        // Any heat source at all in the window stops the yield.
        return !heatWithin4;
    }

    /** Whether an offset lies inside the scan window. */
    public static boolean within(int dx, int dy, int dz) {
        // The window is a cube, not a sphere: the corner offset (4, 4, 4) still counts.
        return Math.abs(dx) <= RANGE && Math.abs(dy) <= RANGE && Math.abs(dz) <= RANGE;
    }

    /** The number of block reads a full scan costs. */
    public static int scanReads() {
        int side = RANGE * 2 + 1;
        // Side 9 gives 9 x 9 x 9 = 729 reads, including the block itself.
        return side * side * side;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: the 3×3 dock footprint and where a docked vehicle rests.
 */
public final class DockRules {
    /** The 3×3 footprint's half-width: the centre cell ±1 on X/Z. */
    public static final int HALF = 1;

    private DockRules() {
    }

    /**
     * The dock rest point: centre of the block on X/Z, {@code surfaceHeight} above its base on Y.
     */
    public static double[] dockPosition(int cx, int cy, int cz, double surfaceHeight) {
        // Example: block (10, 64, -3) with a surface height of 0.5 rests at (10.5, 64.5, -2.5).
        return new double[] { cx + 0.5, cy + surfaceHeight, cz + 0.5 };
    }

    /** Offset from the centre → part index 0..8 (4 = centre; -1 = outside the footprint). */
    public static int partIndex(int dx, int dz) {
        if (Math.abs(dx) > HALF || Math.abs(dz) > HALF) {
            return -1;
        }
        // The order is row-major with dz as the row: (-1,-1) is 0, (0,0) is 4 and (1,1) is 8.
        return (dz + HALF) * 3 + (dx + HALF);
    }
    /** Whether a part drops the item (only the centre part does). */
    public static boolean dropsSelf(int partIndex) {
        return partIndex == 4;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Item magnet pull. Pure.
 */
public final class ItemMagnetRules {
    public static final double RANGE = 3.0;
    public static final double SPEED = 0.2;
    /** Items older than this many ticks are no longer pulled. */
    public static final int TICKS = 20;

    private ItemMagnetRules() {}

    /**
     * The per-candidate vector: unit direction times speed, or null (outside range, or a
     * degenerate zero offset — norming that would NaN the motion write).
     */
    public static double[] pull(double dx, double dy, double dz, double maxRange, double speed) {
        double len2 = dx * dx + dy * dy + dz * dz;
        // The negated test also rejects NaN offsets; offsets shorter than 0.001 (squared 1e-6)
        // return null.
        if (!(len2 <= maxRange * maxRange) || len2 < 1.0e-6) return null;
        double len = Math.sqrt(len2);
        // Example: offset (1.2, 0, 1.6) has length 2, so speed 0.2 pulls by (0.12, 0, 0.16).
        return new double[]{ dx / len * speed, dy / len * speed, dz / len * speed };
    }

    /** Active with an iron-or-better tool, for young items only. */
    public static boolean active(boolean toolIronOrBetter, int itemAgeTicks) {
        // Age 20 is still pulled; age 21 is not.
        return toolIronOrBetter && itemAgeTicks <= TICKS;
    }
}

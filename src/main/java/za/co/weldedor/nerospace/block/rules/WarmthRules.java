package za.co.weldedor.nerospace.block.rules;

/**
 * The warmth field's pure decisions: the shield radius while flaring, the
 * light levels and the per-chunk cap. Plain static logic, no item types in
 * the signatures — see {@code ElectrolysisRules}.
 */
public final class WarmthRules {

    private WarmthRules() {}

    /** The shield radius ceiling, in blocks. */
    public static final double RADIUS = 4.0;

    /** Light level while idle. */
    public static final int LIGHT_IDLE = 2;

    /** Light level while flaring. */
    public static final int LIGHT_FLARING = 11;

    /** Per-chunk cap. */
    public static final int PER_CHUNK_CAP = 256;

    /**
     * Whether a flaring field shields something at {@code distance};
     * {@code radius} is clamped to {@link #RADIUS}.
     */
    public static boolean shielded(boolean flaring, double distance, double radius) {
        // A larger configured radius still stops at 4.0, and negative distances are rejected. The
        // edge is inclusive: 4.0 away is shielded while flaring.
        return flaring && distance >= 0.0 && distance <= Math.min(radius, RADIUS);
    }

    /** Light output: brighter while flaring. */
    public static int light(boolean flaring) {
        return flaring ? LIGHT_FLARING : LIGHT_IDLE;
    }
}

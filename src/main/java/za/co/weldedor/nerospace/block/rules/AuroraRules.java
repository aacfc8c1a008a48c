package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: the aurora glow is lit only at night (sky daylight below {@link #NIGHT_BELOW}).
 */
public final class AuroraRules {
    /** Glow only below this sky daylight. */
    public static final double NIGHT_BELOW = 0.25;
    /** Interval in ticks. */
    public static final int INTERVAL_TICKS = 200;
    public static final int LIGHT = 8;

    private AuroraRules() {
    }

    public static boolean lit(double daylight) {
        // The comparison is strict, so daylight of exactly 0.25 is not lit.
        return daylight < NIGHT_BELOW;
    }
}

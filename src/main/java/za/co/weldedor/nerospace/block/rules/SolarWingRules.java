package za.co.weldedor.nerospace.block.rules;

/**
 * Solar wing output: double the base peak while sky-exposed and enabled,
 * scaled by the class multiplier; nothing otherwise.
 */
public final class SolarWingRules {
    private SolarWingRules() {}

    /** The wing's rating relative to the base peak. */
    public static final double WING_MULTIPLIER = 2.0;

    /**
     * Shortcut for an enabled wing at class multiplier 1.0.
     */
    public static int output(int basePeak, boolean exposed) {
        return output(basePeak, exposed, 1.0, true);
    }

    /**
     * {@code exposed} is the wing's sky gate; {@code classMultiplier}
     * scales the result. Zero when disabled, unexposed, or either input
     * is not positive.
     */
    public static int output(int basePeak, boolean exposed, double classMultiplier, boolean enabled) {
        // A zero or negative multiplier yields 0, never a negative output.
        if (!enabled || !exposed || basePeak <= 0 || classMultiplier <= 0.0) return 0;
        // Rounded to nearest: base 10 at 1.5 gives 10 x 2 x 1.5 = 30, and base 3 at 0.25 gives
        // 1.5, which rounds to 2.
        return (int) Math.round(basePeak * WING_MULTIPLIER * classMultiplier);
    }
}

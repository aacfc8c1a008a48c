package za.co.weldedor.nerospace.block.rules;

/**
 * Hydroponics bed. Pure boolean/double decisions.
 */
public final class HydroRules {
    /** A window within this many blocks overhead. */
    public static final int WINDOW_RANGE = 3;

    private HydroRules() {}

    /** Growth needs a window within range above and oxygen. */
    public static boolean canGrow(boolean windowWithin3Above, boolean inOxygen) {
        // Both are required; a window without oxygen does not grow.
        return windowWithin3Above && inOxygen;
    }

    /**
     * A class multiplier m &gt;= 1 passes unconditionally; otherwise it passes iff
     * the roll is below m. The caller owns the random roll.
     */
    public static boolean classAllows(double multiplier, double roll) {
        // With a roll in [0,1), multiplier 0.25 passes a quarter of rolls; 1.0 or more always
        // passes.
        return multiplier >= 1.0 || roll < multiplier;
    }
}

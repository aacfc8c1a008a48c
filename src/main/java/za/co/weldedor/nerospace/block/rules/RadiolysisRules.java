package za.co.weldedor.nerospace.block.rules;

/**
 * Radiolysis charge rules. Pure decisions.
 */
public final class RadiolysisRules {
    public static final int MAX_CHARGE = 3;
    public static final int MIN_RADIATION = 2;

    private RadiolysisRules() {}

    /**
     * Gains charge only with open sky, enough radiation, and headroom below the cap.
     */
    public static boolean gains(boolean skyExposed, int radiationLevel, int charge) {
        // Gaining stops at charge 3; radiation must be 2 or more.
        return skyExposed && radiationLevel >= MIN_RADIATION && charge < MAX_CHARGE;
    }

    /** Yield: 1, +1 per charge level. */
    public static int yieldAmount(int charge) {
        // Charge is clamped to 0..3, so yield runs 1 to 4: charge 5 yields 4, charge -1 yields 1.
        return 1 + Math.max(0, Math.min(MAX_CHARGE, charge));
    }

    /**
     * Only ticks while the charge is below the cap.
     */
    public static boolean ticks(int charge) {
        return charge < MAX_CHARGE;
    }

    /**
     * An active flare raises the radiation level by one.
     */
    public static int level(int baseLevel, boolean flareActive) {
        // Not clamped: a flare lifts level 1 to 2, enough to pass MIN_RADIATION in gains.
        return baseLevel + (flareActive ? 1 : 0);
    }
}

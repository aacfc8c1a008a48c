package za.co.weldedor.nerospace.block.rules;

/**
 * Methane Pocket. Pure. Explosions are capped per time window.
 */
public final class MethaneRules {
    /** Flame within this distance ignites the pocket. */
    public static final int IGNITE_DISTANCE = 2;
    /** Scan radius in blocks. */
    public static final int SCAN_RADIUS = 2;
    public static final int SCAN_INTERVAL_TICKS = 40;
    public static final float POWER = 2.0f;
    /** Explosions allowed per window. */
    public static final int CHAIN_CAP = 4;
    public static final int CHAIN_WINDOW_TICKS = 100; // 5 s

    private MethaneRules() {}

    /** Flame within {@link #IGNITE_DISTANCE}, with chain budget left? {@code distance<0} = none in range. */
    public static boolean ignites(int nearestFlameDistance, boolean chainBudgetLeft) {
        // Negative means no flame in range; distances 0 to 2 inclusive ignite, but only with
        // budget left.
        return chainBudgetLeft && nearestFlameDistance >= 0 && nearestFlameDistance <= IGNITE_DISTANCE;
    }

    /**
     * May it blow? {@code explosionsThisWindow} is the caller's sliding-window count.
     * Pure: the caller reads clock + list, this only decides.
     */
    public static boolean chainBudgetLeft(int explosionsThisWindow, int configuredCap) {
        // Strictly under the limit: with a limit of 4, the fifth explosion in a window is refused.
        return explosionsThisWindow < Caps.lower(CHAIN_CAP, configuredCap);
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Solar Sinter's tick gate: the block ticks only when player-placed and
 * sinters only under open sky, in daylight, on Luna. Plain static logic,
 * no item types in the signatures — see {@code ElectrolysisRules}.
 */
public final class SolarSinterRules {

    private SolarSinterRules() {}

    /** Roll odds: one in this many. */
    public static final int ONE_IN = 6;

    /** Minimum daylight level for sintering. */
    public static final double MIN_DAYLIGHT = 0.5D;

    /** Whether the block ticks at all. */
    public static boolean ticks(boolean playerPlaced) {
        // Only player-placed blocks tick at all; canSinter requires the same flag again.
        return playerPlaced;
    }

    /**
     * Whether a tick may sinter: player-placed, sky-exposed, on Luna and
     * with enough daylight.
     */
    public static boolean canSinter(boolean playerPlaced, boolean skyExposed,
                                    double daylight, boolean onLuna) {
        // All four conditions must hold. Daylight of exactly 0.5 is enough.
        return playerPlaced && skyExposed
            && onLuna && daylight >= MIN_DAYLIGHT;
    }

    /** Roll gate: one in {@link #ONE_IN} (random in 0..n-1). */
    public static boolean rolled(int roll) {
        // With a draw in 0..5, only zero passes, giving one chance in six.
        return roll == 0;
    }
}

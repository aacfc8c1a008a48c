package za.co.weldedor.nerospace.world.planet.titan.entity;

/**
 * Pure fauna AI math: the methane skimmer's surface skim and the dune
 * drifter's fall cap and ground hops, kept free of game state.
 */
public final class TitanFaunaRules {

    private TitanFaunaRules() {}

    /** Skimmers ride the lakes: gentle rise toward the surface. */
    public static final double SKIM_LIFT = 0.06;

    /** Fastest a skimmer may sink while in methane. */
    public static final double SKIM_SINK = 0.02;

    /** Fastest a drifter may fall. */
    public static final double DRIFT_FALL = 0.04;

    /** The drifters' hop off the ground. */
    public static final double DRIFT_HOP = 0.22;

    /** A grounded drifter hops on average once in this many ticks. */
    public static final int DRIFT_HOP_CHANCE = 80;

    /** The skimmer's new vertical velocity. In methane the lift is added and
     *  the result is clamped between the sink cap and the lift itself;
     *  outside methane the velocity is unchanged. */
    public static double skimVy(double vy, boolean inMethane) {
        if (!inMethane) return vy;
        // Worked values: vy -0.5 gives -0.44, clamped to -0.02. vy 0 gives 0.06. vy 0.1 gives
        // 0.16, cut to 0.06. Any vy of 0 or more ends at exactly the lift.
        return Math.min(SKIM_LIFT, Math.max(-SKIM_SINK, vy + SKIM_LIFT));
    }

    /** The drifter's new vertical velocity: falling is capped, rising is not. */
    public static double driftVy(double vy) {
        // A hop of 0.22 passes through untouched. Only downward speeds beyond 0.04 are clipped.
        return Math.max(-DRIFT_FALL, vy);
    }

    /** Whether this tick triggers a hop, given a pre-rolled 0..N-1 value. */
    public static boolean hops(boolean onGround, int roll) {
        // Airborne drifters never hop, whatever the roll.
        return onGround && roll == 0;
    }
}

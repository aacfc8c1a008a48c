package za.co.weldedor.nerospace.block.rules;

/**
 * The spawner's rules: every interval during a storm, 1-in-3, it may spawn,
 * with at most 2 spawned mobs near any spawner. Plain static logic — see
 * {@code ElectrolysisRules}.
 */
public final class SpawnerRules {

    private SpawnerRules() {}

    /** 30 seconds between rolls. */
    public static final int INTERVAL_TICKS = 600;

    /** The roll: 1-in-3 once the timer elapses. */
    public static final int ONE_IN = 3;

    /** At most this many spawned mobs within reach of any spawner. */
    public static final int MAX_NEARBY = 2;

    /** Nearby-count radius. */
    public static final double EXCLUSION_RADIUS = 32.0;

    /** A spawned mob vanishes after this long. */
    public static final int LIFETIME_TICKS = 600;

    /** Spawn radius around the spawner, horizontal... */
    public static final double TOSS_RADIUS = 2.0;

    /** ...and the spawn toss's upward and sideways speed. */
    public static final double TOSS_UP = 0.4, TOSS_SIDE = 0.2;

    /**
     * The roll's gate: a storm, the timer rolled true, and room under both
     * caps. {@code maxNearby} is the config ceiling, clamped to 2.
     */
    public static boolean canSpawn(boolean storm, int nearbyDevils, int maxNearby, boolean rolled) {
        // Storm and roll are both needed. The config can only lower the cap: maxNearby 5 still
        // allows 2, 1 allows 1, and 0 or less blocks spawning. The nearby count must stay strictly
        // below the cap.
        return storm && rolled && nearbyDevils < Math.min(maxNearby, MAX_NEARBY);
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: how the breach warning ticks when the nearest leak is within {@link #RANGE}
 * blocks. The pitch rises as the leak gets closer.
 */
public final class BreachWarnRules {
    /** Nearest-leak distance at or under which the warning ticks. */
    public static final int RANGE = 6;
    /** Particles spawned per warning tick. */
    public static final int PARTICLES = 4;
    // 0.6 at RANGE, rising 0.15 per block closer: 1.35 at distance 1.
    private static final float BASE_PITCH = 0.6f;
    private static final float PITCH_STEP = 0.15f;

    private BreachWarnRules() {
    }

    /**
     * Whether a nearest-leak distance (0 = no leak) warrants the warning.
     */
    public static boolean warns(int distanceToLiquid) {
        // Zero and negative distances never warn, and neither does anything past RANGE.
        return distanceToLiquid >= 1 && distanceToLiquid <= RANGE;
    }

    /**
     * The pitch of this distance's warning tick: {@link #BASE_PITCH} at {@link #RANGE}
     * out, one {@link #PITCH_STEP} higher per block closer.
     */
    public static float pitch(int distanceToLiquid) {
        // Out-of-range distances clamp: 0 pitches like 1 (1.35), and 10 pitches like 6 (0.6).
        int d = Math.max(1, Math.min(RANGE, distanceToLiquid));
        return BASE_PITCH + (RANGE - d) * PITCH_STEP;
    }

    /**
     * The smallest positive distance among the per-axis distances (0 = none).
     */
    public static int nearest(int[] axisDistances) {
        int best = 0;
        for (int d : axisDistances) {
            // Non-positive entries are skipped; an empty array gives 0.
            if (d >= 1 && (best == 0 || d < best)) {
                best = d;
            }
        }
        return best;
    }
}

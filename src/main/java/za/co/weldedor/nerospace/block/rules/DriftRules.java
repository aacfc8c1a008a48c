package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: during a storm, natural sand drifts one block downwind when the way is open and
 * supported, within a per-storm cap.
 */
public final class DriftRules {
    private DriftRules() {
    }

    /** Drift-check interval during a storm (5 s). */
    public static final int INTERVAL_TICKS = 20 * 5;
    /** Blocks that may drift per interval. */
    public static final int MOVES_PER_INTERVAL = 1;
    /** Locked per-storm cap on drifts; config can only lower it. */
    public static final int MAX_PER_STORM = 16;

    /**
     * Whether a non-player-placed block may drift: a storm is on, the block above and the
     * downwind cell are air, the downwind cell is supported, and the per-storm cap is not reached.
     */
    public static boolean canDrift(boolean storm, boolean playerPlaced, boolean airAbove, boolean downwindAir,
            boolean downwindSupported, int movesThisStorm, int cap) {
        // A cap above 16 still gives 16; a cap of 0 or below stops all drifting.
        int effective = za.co.weldedor.nerospace.block.rules.Caps.lower(MAX_PER_STORM, cap);
        return storm && !playerPlaced && airAbove && downwindAir && downwindSupported
                && movesThisStorm < effective;
    }

    /**
     * The storm's wind direction (0..3), taken from bits 7-8 of the event seed.
     */
    public static int stormDirection(long eventSeed) {
        // The shift is unsigned, so negative seeds work too. Example: seed 384, with bits 7 and 8
        // set, gives 3.
        return (int) ((eventSeed >>> 7) & 3L);
    }
}

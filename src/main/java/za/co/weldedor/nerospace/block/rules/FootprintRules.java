package za.co.weldedor.nerospace.block.rules;

/**
 * Surface footprints. Pure. Weight that wants to mark soft ground must be MOVING
 * (falling counts).
 */
public final class FootprintRules {
    public static final double MIN_FALL = 0.1;
    public static final double MIN_MOVE = 0.2;
    /** A hard landing backs the mark with dust. */
    public static final double PUFF_FALL = 1.0;
    public static final int PUFF_PARTICLES = 6;

    private FootprintRules() {}

    /** Imprints only: a living non-spectator, a real landing or real movement, not imprinted yet. */
    public static boolean shouldImprint(boolean livingEntity, boolean spectator,
                                        double fallDistance, double moveDelta, boolean alreadyImprinted) {
        // Spectators, non-living entities and already imprinted blocks are rejected before any
        // distance check.
        if (!livingEntity || spectator || alreadyImprinted) return false;
        // Either threshold is enough: a 0.1 fall with no movement imprints, as does a 0.2 move
        // without falling.
        return fallDistance >= MIN_FALL || moveDelta >= MIN_MOVE;
    }

    /** Clears on weight from above or a piston move. */
    public static boolean shouldClear(boolean fromAbove, boolean pistonMoved) {
        return fromAbove || pistonMoved;
    }

    /** Also clears when stepped on from the opposite side. */
    public static boolean shouldClear(boolean fromAbove, boolean pistonMoved,
                                      boolean steppedFromOpposite) {
        // Any one of the three conditions clears.
        return shouldClear(fromAbove, pistonMoved) || steppedFromOpposite;
    }

    /** A dust puff on a hard landing. */
    public static boolean showPuff(double fallDistance) {
        // Inclusive: a fall of exactly 1.0 shows the puff.
        return fallDistance >= PUFF_FALL;
    }
}

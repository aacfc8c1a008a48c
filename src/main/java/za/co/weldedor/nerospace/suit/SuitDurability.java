package za.co.weldedor.nerospace.suit;

/**
 * Virtual suit integrity per piece and frame.
 */
public final class SuitDurability {
    /** Internal item maximum durability. */
    public static final int ITEM_MAX = 100_000;

    private SuitDurability() {}

    /** Total survivable damage for one physical suit component. */
    public static int max(SuitPiece piece, SuitFrame frame) {
        // The frame multiplier times the piece factor, so a multiplier of 3 and a factor of 500
        // give 1500.
        return frame.durabilityMultiplier() * piece.durabilityFactor;
    }

    /** Keep damage between zero and one below the virtual maximum. */
    public static int clamp(int damage, int virtualMax) {
        // A maximum of 1 or less leaves no room for damage, so the result is always 0.
        if (virtualMax <= 1) return 0;
        return Math.max(0, Math.min(damage, virtualMax - 1));
    }

    /** Integrity is exhausted once damage reaches one below the virtual limit. */
    public static boolean breached(int damage, int virtualMax) {
        // This matches clamp's ceiling: damage clamped to virtualMax - 1 already counts as
        // breached.
        return damage >= virtualMax - 1;
    }
}

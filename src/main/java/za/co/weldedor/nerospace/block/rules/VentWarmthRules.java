package za.co.weldedor.nerospace.block.rules;

/**
 * The thermal vent's warmth shield: with liquid above it, the vent shields
 * within a 5-block radius. Plain static logic — see
 * {@code ElectrolysisRules}.
 */
public final class VentWarmthRules {
    private VentWarmthRules() {}

    /** The field radius, in blocks. */
    public static final double RADIUS = 5.0;

    /** The active vent's light. */
    public static final int ACTIVE_LIGHT = 7;

    /** The vent is active only with liquid above it. */
    public static boolean active(boolean liquidAboveInColumn) {
        // No liquid above means no shielding and no light.
        return liquidAboveInColumn;
    }

    /** Whether something at {@code distance} is shielded. */
    public static boolean shielded(boolean active, double distance) {
        // Inclusive: something exactly 5.0 blocks away is shielded. An inactive vent shields
        // nothing.
        return active && distance <= RADIUS;
    }

    /** The vent's light level. */
    public static int light(boolean active) {
        // 7 while active, 0 otherwise.
        return active ? ACTIVE_LIGHT : 0;
    }
}

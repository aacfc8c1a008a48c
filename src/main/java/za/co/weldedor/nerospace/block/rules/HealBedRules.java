package za.co.weldedor.nerospace.block.rules;

/**
 * Bed rest. Pure. Sleeping near a stripped log mends the hurts.
 */
public final class HealBedRules {
    public static final int RADIUS = 4;
    public static final float HEAL = 4.0f;   // 2 hearts
    public static final int REGEN_TICKS = 200;

    private HealBedRules() {}

    /** Heal the waking player iff at least one stripped log sits within the radius. */
    public static float healOnWake(int strippedLogsWithin4) {
        // One log or more gives the same 4.0 heal; extra logs do not stack, and zero gives none.
        return strippedLogsWithin4 >= 1 ? HEAL : 0f;
    }
}

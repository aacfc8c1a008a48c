package za.co.weldedor.nerospace.block.rules;

/**
 * Soft Stone break feel. Pure. A pickaxe breaks it at once.
 */
public final class SoftStoneRules {
    private SoftStoneRules() {}

    public static float destroyProgress(boolean holdingPickaxe, float base) {
        // With a pickaxe the progress is always 1.0, full; otherwise the given base applies.
        return holdingPickaxe ? 1.0f : base;
    }
}

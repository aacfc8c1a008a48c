package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: what a crystal cluster yields when broken at each growth stage, and its
 * per-stage light and shape.
 */
public final class ClusterLootRules {
    /** The final stage — the only stage that yields crystal. */
    public static final int MAX_STAGE = 3;

    private ClusterLootRules() {
    }

    /** Crystal a broken cluster of {@code stage} yields: 0 below stage 3, else 2 with a pickaxe, 1 without. */
    public static int count(int stage, boolean pickaxe) {
        if (stage < MAX_STAGE) {
            return 0;
        }
        return pickaxe ? 2 : 1;
    }

    /** Light level per stage. */
    private static final int[] LIGHT = { 1, 2, 4, 5 };

    /** Light level for this stage, rising through growth. Bounds-clamped. */
    public static int light(int stage) {
        // The table needs MAX_STAGE + 1 entries, since the index is clamped to 0..MAX_STAGE.
        return LIGHT[Math.max(0, Math.min(MAX_STAGE, stage))];
    }

    /** Stage->height table. Bounds-clamped. */
    public static int height(int stage) {
        // A new array is built on each call.
        return (new int[] { 3, 4, 5, 7 })[Math.max(0, Math.min(MAX_STAGE, stage))];
    }

    /** Stage->inset table. Bounds-clamped. */
    public static int inset(int stage) {
        return (new int[] { 4, 3, 3, 3 })[Math.max(0, Math.min(MAX_STAGE, stage))];
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Giant growth. Pure.
 */
public final class GrowthRules {
    /** Air blocks needed above the sapling. */
    public static final int AIR_NEEDED = 5;
    public static final float BONEMEAL_CHANCE = 0.4f;

    private GrowthRules() {}

    /** Fits on soil with at least five air blocks above. */
    public static boolean giantFits(int airAbove, boolean soilBelow) {
        // Soil is required even with ample air; exactly five air blocks is enough.
        return soilBelow && airAbove >= AIR_NEEDED;
    }
}

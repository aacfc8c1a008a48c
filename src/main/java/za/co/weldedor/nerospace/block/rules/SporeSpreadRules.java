package za.co.weldedor.nerospace.block.rules;

/**
 * Spore-slab spread: 1-in-8 random ticks, capped per chunk at 48, with a
 * bloom boost of 3x the odds. Plain static logic — see
 * {@code ElectrolysisRules}.
 */
public final class SporeSpreadRules {

    private SporeSpreadRules() {}

    /** 1-in-8 attempts per random tick. */
    public static final int ONE_IN = 8;

    /** Per-chunk cap. */
    public static final int CAP = 48;

    /** A bloom multiplies the odds by this. */
    public static final int BLOOM_BOOST = 3;
    public static final int LIGHT = 4;

    /**
     * Whether one spore slab may spread this tick — a {@link SpreadRules}
     * roll with the configured cap clamped to {@link #CAP}.
     */
    public static boolean canSpread(boolean onSoil, int slabsInChunk,
                                    int capConfig, boolean bloomBoost, int roll) {
        // The boost widens the passing rolls. Without a bloom only roll 0 spreads; with a bloom,
        // rolls 0 to 2 spread. The chunk count must stay below the lowered cap.
        return SpreadRules.canSpread(
                onSoil, slabsInChunk, Caps.lower(CAP, capConfig),
                bloomBoost ? BLOOM_BOOST : 1, roll
        );
    }
}

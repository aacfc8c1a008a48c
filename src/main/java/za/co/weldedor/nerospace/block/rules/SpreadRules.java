package za.co.weldedor.nerospace.block.rules;

/**
 * The shared per-chunk spread roll: on suitable substrate, capped per
 * chunk, with a boost factor the caller passes in. Plain static logic —
 * see {@code ElectrolysisRules}.
 */
public final class SpreadRules {

    private SpreadRules() {}

    /**
     * May a block propagate this tick? {@code countInChunk} is the count of
     * its own kind in the chunk; {@code oneInBase} is the boost factor;
     * {@code roll} is the caller's draw, spreading when below
     * {@code max(1, oneInBase)}. {@code cap} arrives already clamped —
     * {@link Caps#lower}.
     */
    public static boolean canSpread(boolean onSubstrate, int countInChunk,
                                    int cap, int oneInBase, int roll) {
        // Never spreads off substrate, at or over the cap, or on a negative roll. A cap of 0
        // blocks every spread.
        if (!onSubstrate || countInChunk >= cap || roll < 0) return false;
        // A factor of 0 or less still lets roll 0 pass.
        return roll < Math.max(1, oneInBase);
    }
}

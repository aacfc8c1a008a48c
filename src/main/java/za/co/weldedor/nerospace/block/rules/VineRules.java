package za.co.weldedor.nerospace.block.rules;

/**
 * Hanging vine growth: a vine grows down into air up to 12 blocks long.
 * Plain static logic — see {@code ElectrolysisRules}.
 */
public final class VineRules {

    private VineRules() {}

    /** The vine's length cap. */
    public static final int MAX_LENGTH = 12;

    /** Growth odds: one in this many. */
    public static final int ONE_IN = 10;

    /**
     * Whether a vine tip may extend down one block. {@code cap} is the
     * configured maximum, clamped to {@link #MAX_LENGTH}.
     */
    public static boolean canGrowDown(int lengthAboveTip, int cap, boolean belowIsAir) {
        // The config can only shorten the vine below 12. The length must be strictly under the
        // cap, so growth stops once 12 blocks hang above the tip.
        return belowIsAir && lengthAboveTip < Math.min(cap, MAX_LENGTH);
    }
}

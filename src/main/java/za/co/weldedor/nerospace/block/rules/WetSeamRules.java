package za.co.weldedor.nerospace.block.rules;

/**
 * Brine amplification: ore veins beside brine yield more clusters, up to
 * a cap. Plain static logic, no item types in the signatures.
 */
public final class WetSeamRules {
    private WetSeamRules() {}

    /** Cap on the scaled cluster count. */
    public static final int CAP = 8;

    /** The factor for a pocket: doubled beside brine, unity otherwise. */
    public static int multiplier(boolean brineAdjacent) {
        return brineAdjacent ? 2 : 1;
    }

    /** Scaled cluster count, floored at the dry base and otherwise kept under the cap. */
    public static int count(int dryBase, int multiplier) {
        int base = Math.max(0, dryBase);
        // A multiplier below 1 counts as 1, and a negative base counts as 0.
        int scaled = base * Math.max(1, multiplier);
        // The cap never drops below the dry base: base 3 beside brine gives 6, base 5 gives 8, and
        // base 10 stays 10.
        return Math.max(base, Math.min(CAP, scaled));
    }

}

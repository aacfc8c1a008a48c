package za.co.weldedor.nerospace.block.rules;

/**
 * Oxidiser. Pure. A present oxidiser raises the yield by 15%.
 */
public final class OxidiserRules {
    public static final double MULTIPLIER = 1.15d;

    public static final int BUCKETS_PER_OXIDISER = 4;

    private OxidiserRules() {}

    public static double yieldMultiplier(boolean oxidiserPresent) {
        // Without an oxidiser the factor is exactly 1.0, so multiplying by it changes nothing.
        return oxidiserPresent ? MULTIPLIER : 1.0d;
    }
}

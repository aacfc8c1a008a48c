package za.co.weldedor.nerospace.block.rules;

/**
 * The vent's bucket-tap contract: a charged vent fills one empty bucket
 * per tap and drains; it recharges after {@link #RECHARGE_TICKS}. Plain
 * static logic — see {@code ElectrolysisRules}.
 */
public final class VentTapRules {

    private VentTapRules() {}

    /** Ticks to recharge a drained vent. */
    public static final int RECHARGE_TICKS = 600;

    /** Buckets filled per tap. */
    public static final int BUCKETS_PER_TAP = 1;

    /** Whether a vent may yield this tap: charged, and offered an empty bucket. */
    public static boolean canTap(boolean charged, boolean holdingEmptyBucket) {
        // Both are required; a drained vent refuses even an empty bucket.
        return charged && holdingEmptyBucket;
    }

    /** A tapped vent drains. */
    public static boolean chargedAfterTap() {
        // Every successful tap leaves the vent drained until it recharges.
        return false;
    }

    /** Recharge only ever walks a drained vent back to charged. */
    public static boolean recharges(boolean charged) {
        // Charged vents are left alone; only drained ones recharge.
        return !charged;
    }
}

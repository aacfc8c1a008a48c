/*
 * Pure lightning checks: whether a block's top may be struck, and whether an ash fall counts as an
 * ember storm.
 */
package za.co.weldedor.nerospace.block.rules;

/**
 * Strike rules. Pure.
 */
public final class LightningRules {
    public static final int INTERVAL_TICKS = 200;
    public static final double MIN_INTENSITY = 0.7d;

    private LightningRules() {}

    public static boolean strikeAllowed(boolean topIsSafe) {
        return !topIsSafe; // a safe top is never struck
    }

    /**
     * Inclusive bound, so an intensity of exactly 0.7 qualifies.
     */
    public static boolean emberStorm(boolean ashFall, double intensity) {
        return ashFall && intensity >= MIN_INTENSITY;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Pocket yields. Pure. Without silk touch or an adjacent Gas Tank, half the yield
 * is lost and the pocket leaks.
 */
public final class GasPocketRules {
    public static final int BASE_YIELD = 2;
    public static final int LEAK_PARTICLES = 20;
    public static final int LEAK_TICKS = 60;

    private GasPocketRules() {}

    /** Full yield with silk touch or an adjacent Gas Tank; otherwise half, at least one. */
    public static int yieldAmount(boolean silkTouch, boolean gasTankAdjacent, int baseYield) {
        // Integer halving with a floor of one: base 2 gives 1, base 3 gives 1, and base 1 or 0
        // also give 1.
        if (!silkTouch && !gasTankAdjacent) return Math.max(1, baseYield / 2);
        return baseYield;
    }

    /** Leaks when neither silk touch nor an adjacent Gas Tank contains it. */
    public static boolean leaks(boolean silkTouch, boolean gasTankAdjacent) {
        // The same condition as the halving in yieldAmount; the two must stay in step.
        return !silkTouch && !gasTankAdjacent;
    }
}

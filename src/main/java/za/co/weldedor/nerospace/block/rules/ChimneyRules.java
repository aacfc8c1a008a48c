package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: a chimney stack grows upward from an active vent, up to {@value #MAX} segments.
 */
public final class ChimneyRules {
    /** Maximum stack height in segments. */
    public static final int MAX = 5;

    private ChimneyRules() {
    }

    /** The per-random-tick growth chance. */
    public static final float GROW_CHANCE = 0.08f;

    /**
     * Whether the stack may grow now: its base is an active vent, the space above is free, and
     * the stack is at least one and under {@value #MAX} segments.
     */
    public static boolean mayGrow(int heightOfStack, boolean baseIsActiveVent, boolean spaceAbove) {
        // Height 0 never grows, and growth stops once the stack reaches 5.
        return baseIsActiveVent && spaceAbove && heightOfStack >= 1 && heightOfStack < MAX;
    }

    /** Whether this random tick rolled to grow. */
    public static boolean grows(float roll) {
        // With a roll uniform over [0, 1), this grows on 8% of ticks.
        return roll < GROW_CHANCE;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: the budding block's random-tick growth. A roll on a {@link #ROLL}-way die
 * grows the bud 1 time in 5, or 4 times in 5 during a flare; each growth steps the stage up to
 * {@link #MAX_STAGE}.
 */
public final class BuddingRules {
    /** Sides of the growth die. */
    public static final int ROLL = 5;

    /** Index of the final (tallest) stage. */
    public static final int MAX_STAGE = 3;

    private BuddingRules() {
    }

    /**
     * Whether this roll grows the bud: rolls below 4 during a flare, otherwise only roll 0.
     */
    public static boolean grows(int roll, boolean flare) {
        // Negative rolls never grow, and a roll of 4 never grows, even during a flare.
        return roll >= 0 && roll < (flare ? 4 : 1);
    }

    /**
     * The successor stage (-1 = no bud yet), clamped to the final stage.
     */
    public static int next(int currentStageOrMinus1) {
        // Example: -1 gives 0, and 3 stays 3; values below -1 are treated as -1.
        return Math.min(MAX_STAGE, Math.max(-1, currentStageOrMinus1) + 1);
    }
}

/*
 * Pure checks for a sharp surface: whether contact cuts a living entity, and whether the current
 * tick is a damage tick.
 */
package za.co.weldedor.nerospace.block.rules;

/**
 * Sharp surface. Pure.
 */
public final class SharpRules {
    public static final float DAMAGE = 1.0f;
    public static final int INTERVAL_TICKS = 20;

    private SharpRules() {}

    /** Any boots protect. */
    public static boolean cuts(boolean living, boolean anyBoots) {
        return living && !anyBoots;
    }

    /**
     * True for game times that are multiples of 20, such as 0, 20 and 40.
     */
    public static boolean dueThisTick(long gameTime) {
        return gameTime % INTERVAL_TICKS == 0L;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Geyser. Pure.
 */
public final class GeyserRules {
    public static final int INTERVAL_TICKS = 160;
    public static final double LAUNCH = 1.2;
    /** Brief fall-damage immunity after a launch. */
    public static final int FALL_GRACE_TICKS = 60;
    public static final int CLOUD_PARTICLES = 12;

    private GeyserRules() {}

    /**
     * A charged geyser adds {@link #LAUNCH} to the current vertical motion.
     */
    public static double launchVelocity(boolean charged, double currentDy) {
        // Adds to the current motion rather than replacing it: dy 0.3 becomes 1.5. Uncharged
        // returns dy unchanged.
        return charged
                ? currentDy + LAUNCH
                : currentDy;
    }
}

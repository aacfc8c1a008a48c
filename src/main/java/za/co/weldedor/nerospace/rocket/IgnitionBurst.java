/*
 * Sizes launch particles from rocket tier, clamping the tier to 1..4, so flames run from 36 to 72,
 * smoke is half of that, and spread runs from 0.20 to 0.32.
 */
package za.co.weldedor.nerospace.rocket;

/** Deterministic launch-particle sizing by rocket tier. */
public final class IgnitionBurst {
    public static final int MAX_FLAMES = 72;

    private IgnitionBurst() {}

    public static int flames(int tierLevel) {
        int level = Math.max(1, Math.min(4, tierLevel));
        return Math.min(MAX_FLAMES, 24 + 12 * level);
    }

    public static int smoke(int tierLevel) {
        return flames(tierLevel) / 2;
    }

    public static double spread(int tierLevel) {
        int level = Math.max(1, Math.min(4, tierLevel));
        return 0.16D + 0.04D * level;
    }
}

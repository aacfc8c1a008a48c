package za.co.weldedor.nerospace.block.rules;

/**
 * Sky soak. Pure. Four glow tiers from sky light.
 */
public final class SkySoakRules {
    public static final int MAX_GLOW = 3;
    private static final int[] LIGHT = {0, 3, 5, 7};

    private SkySoakRules() {}

    /** One glow tier per three sky light above 6, clamped to 0-3. */
    public static int glow(int skyLight) {
        // Integer division: sky 9 gives 1, 12 gives 2, 15 gives 3; 6 or below gives 0.
        return Math.max(0, Math.min(MAX_GLOW, (skyLight - 6) / 3));
    }

    public static int light(int glow) {
        // The clamped index keeps out-of-range glow inside the table: glow 5 reads light 7.
        return LIGHT[Math.max(0, Math.min(MAX_GLOW, glow))];
    }
}

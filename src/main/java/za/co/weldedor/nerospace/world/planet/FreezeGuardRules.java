package za.co.weldedor.nerospace.world.planet;

public final class FreezeGuardRules {
    private FreezeGuardRules() {}

    /** Temperature below which a biome freezes. */
    public static final float FREEZE_BELOW = 0.15F;
    /** Snow line used in legacy mode. */
    public static final int LEGACY_SNOW_LINE = 80;
    /** Snow line height above sea level outside legacy mode. */
    public static final int SNOW_LINE_ABOVE_SEA = 17;
    /** The worst case of vanilla's position-dependent noise. */
    public static final float NOISE_MAX = 1.0F;

    /** True when this biome's base temperature freezes at any altitude. */
    public static boolean biomeFreezes(float baseTemperature) {
        // The comparison is strict, so a base of exactly 0.15 does not freeze.
        return baseTemperature < FREEZE_BELOW;
    }

    /** Vanilla's altitude formula: above the snow line the temperature drops with height and noise. */
    public static float vanillaTemperature(float baseTemperature, int y, int seaLevel, boolean legacy, float noise) {
        // With sea level 63, the non-legacy line is 80, the same as legacy.
        int snowLine = legacy ? LEGACY_SNOW_LINE : seaLevel + SNOW_LINE_ABOVE_SEA;
        if (y <= snowLine) {
            return baseTemperature;
        }
        float v = noise * 8.0F;
        // Example: base 0.8, y = 100, snow line 80, noise 1 gives a drop of (8 + 20) * 0.05 / 40 =
        // 0.035, so 0.765.
        return baseTemperature - (v + y - snowLine) * 0.05F / 40.0F;
    }

    /** True when the altitude-adjusted temperature freezes with the worst-case noise. */
    public static boolean vanillaFreezes(float baseTemperature, int y, int seaLevel, boolean legacy) {
        // The maximum noise gives the largest drop. True means the biome freezes in at least the
        // coldest noise case.
        return vanillaTemperature(baseTemperature, y, seaLevel, legacy, NOISE_MAX) < FREEZE_BELOW;
    }
}

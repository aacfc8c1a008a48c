package za.co.weldedor.nerospace.world.planet;

/**
 * Shared solar-output math (pure, no Minecraft types). Clock-driven planets scale their
 * multiplier by {@code daylightFactor × planetSolar × weatherFactor}, so the day-average stays
 * unit-testable off the game thread.
 */
public final class SolarMath {
    /** The flat multiplier used when the output is not clock-driven. */
    public static final double LEGACY_FLAT = 2.0;

    private SolarMath() {
    }

    /**
     * The multiplier at a day {@code phase} (0..1) under the local {@code weatherFactor} (clamped to 0..1).
     * {@code clockDriven} false = the legacy flat 2×.
     */
    public static double factor(PlanetDefinition planet, double phase, double weatherFactor, boolean clockDriven) {
        if (!clockDriven) {
            return LEGACY_FLAT;
        }
        // A weather factor of 1.5 counts as 1.0, and a negative one counts as 0.
        double w = Math.max(0.0, Math.min(1.0, weatherFactor));
        return planet.daylight().at(phase) * planet.planetSolar() * w;
    }

    /** Weather-adjusted average over a whole day: the mean of {@link #factor} across {@code samples} phases. */
    public static double dayAverage(PlanetDefinition planet, double weatherFactor, int samples) {
        // A sample count of zero or less is treated as one sample.
        int n = Math.max(1, samples);
        double sum = 0;
        for (int i = 0; i < n; i++) {
            // Samples at midpoints. With n=4 the phases are 0.125, 0.375, 0.625 and 0.875. Always
            // clock-driven, so LEGACY_FLAT never enters the average.
            sum += factor(planet, (i + 0.5) / n, weatherFactor, true);
        }
        return sum / n;
    }
}

package za.co.weldedor.nerospace.progression;

import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * The surface weather-survival trial as a pure decision, so the rule is testable without a server.
 */
public final class WeatherSurvivalRules {
    /** Exposure needed to pass: two minutes. */
    public static final long SURVIVE_TICKS = 2400L;
    /** At or below this daylight the world reads as Luna night. */
    public static final double LUNA_NIGHT_DAYLIGHT = 0.05;

    private WeatherSurvivalRules() {}

    public static boolean trialActive(WeatherEvent event, boolean lunaRules, double daylight,
            boolean underOpenSky) {
        if (!underOpenSky) return false;
        // On Luna only night counts and weather is ignored. Elsewhere any event but NONE counts,
        // and a null event never does.
        return lunaRules ? daylight <= LUNA_NIGHT_DAYLIGHT
                : event != null && event != WeatherEvent.NONE;
    }

    public static boolean survived(long since, long now) {
        // The bound is inclusive: exposure from tick 100 passes at tick 2500.
        return now - since >= SURVIVE_TICKS;
    }
}

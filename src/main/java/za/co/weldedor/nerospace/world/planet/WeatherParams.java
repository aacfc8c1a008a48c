package za.co.weldedor.nerospace.world.planet;

/**
 * A planet's weather settings: the event, the mean onset spacing and the storm length range.
 * A pure value type (no Minecraft types) so every range is unit-testable off the game thread.
 */
public record WeatherParams(
        /** What the weather is, independent of how hard ({@link WeatherEvent}). */
        WeatherEvent event,
        /** The mean onset spacing in game ticks; 0 means the planet has no weather. */
        long meanIntervalTicks,
        /** Shortest possible storm length in game ticks. */
        int minDurationTicks,
        /** Longest possible storm length in game ticks. */
        int maxDurationTicks) {

    /** No planet weather. */
    public static final WeatherParams NONE = new WeatherParams(WeatherEvent.NONE, 0, 0, 0);

    public WeatherParams {
        // A null event becomes NONE, so hasWeather is false.
        event = event == null ? WeatherEvent.NONE : event;
        meanIntervalTicks = Math.max(0, meanIntervalTicks);
        minDurationTicks = Math.max(0, minDurationTicks);
        // The max is raised to the min, so a span is never negative: (100, 50) becomes (100, 100).
        maxDurationTicks = Math.max(minDurationTicks, maxDurationTicks);
    }

    /** True when this planet rolls weather at all. */
    public boolean hasWeather() {
        // Requires both a real event and a positive interval.
        return event != WeatherEvent.NONE && meanIntervalTicks > 0;
    }

    /**
     * Frequency and length tuning: the mean interval is divided by {@code frequencyMultiplier} and
     * the durations multiplied by {@code durationMultiplier} (each multiplier at least 0.01, each
     * result at least 20 ticks). Returns this unchanged when there is no weather.
     */
    public WeatherParams scaled(double frequencyMultiplier, double durationMultiplier) {
        if (!hasWeather()) {
            return this;
        }
        // The floors keep the division finite: a frequency of 0 counts as 0.01, which stretches
        // the interval ×100.
        double f = Math.max(0.01, frequencyMultiplier);
        double d = Math.max(0.01, durationMultiplier);
        // Mean 12000 with f = 2 gives 6000. Durations 1200 and 2400 with d = 0.5 give 600 and
        // 1200. Each result is at least 20, and the constructor re-applies max ≥ min.
        return new WeatherParams(event,
                Math.max(20L, Math.round(meanIntervalTicks / f)),
                Math.max(20, (int) Math.round(minDurationTicks * d)),
                Math.max(20, (int) Math.round(maxDurationTicks * d)));
    }
}

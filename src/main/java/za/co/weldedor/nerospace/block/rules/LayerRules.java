package za.co.weldedor.nerospace.block.rules;

/**
 * Frost Layers. Pure. Layers grow one at a time up to a cap; at 3 and above
 * they SLOW the walker (×0.7).
 */
public final class LayerRules {
    public static final int MAX = 8;
    public static final int WEATHER_CAP = 4;
    public static final int INTERVAL_TICKS = 40;
    public static final int SLOW_FROM = 3;
    public static final float SLOW = 0.7f;

    private LayerRules() {}

    /**
     * One accumulation tick. Weather growth is capped lower than {@link #MAX}.
     * Returns the new layer count, unchanged at the cap.
     */
    public static int nextLayers(int current, int weatherCap, boolean fromWeather) {
        // Weather growth is bounded by Caps.lower(WEATHER_CAP, weatherCap); other growth only by
        // MAX.
        int cap = fromWeather ? Caps.lower(WEATHER_CAP, weatherCap) : MAX;
        // A count already above the cap is returned as is, never trimmed.
        if (current >= cap) return current;
        // A count of 0 or below jumps straight to 1.
        return Math.max(1, current + 1);
    }

    /** Movement multiplier once the layers are deep enough to wade. */
    public static float slowFactor(int layers) {
        // Three layers slow to 0.7; two do not.
        return layers >= SLOW_FROM ? SLOW : 1.0f;
    }

    /**
     * Fire or lava next to it melts one layer per check.
     */
    public static int melt(int current, boolean fireOrLavaAdjacent) {
        // Melting stops at zero layers.
        return fireOrLavaAdjacent ? Math.max(0, current - 1) : current;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * The weather chunk sweep: a fixed number of loaded chunks per tick, with
 * a per-chunk touch cap.
 */
public final class WeatherScanRules {
    private WeatherScanRules() {}

    /** Chunks processed per tick. */
    public static final int CHUNKS_PER_TICK = 64;

    /** Is another touch allowed in this chunk? */
    public static boolean underCap(int touchedThisTick, int cap) {
        // Strict: once the count reaches the cap, no further touch is allowed, and a cap of 0
        // allows none.
        return touchedThisTick < cap;
    }

    /** Ticks for one full sweep of {@code loadedChunks}. */
    public static int ticksFor(int loadedChunks) {
        // Ceiling division: 64 chunks take 1 tick, 65 take 2, and none take 0.
        return Math.max(0, (loadedChunks + CHUNKS_PER_TICK - 1) / CHUNKS_PER_TICK);
    }
}

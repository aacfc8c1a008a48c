package za.co.weldedor.nerospace.world.planet;

/**
 * The shared rhythm maths of the planet clocks: converts a monotonic tick clock into a phase fraction
 * with an epoch, an offset and an optional freeze. Pure and vanilla-free, so it is unit-testable
 * without a world.
 */
public final class ClockMath {
    private ClockMath() {}

    /** Vanilla's overworld day length; level timelines mirror at this scale. */
    public static final long VANILLA_DAY = 24000L;

    /** The phase at which the daylight base peaks. */
    public static final double NOON = 0.25;

    /**
     * Day phase fraction: held frozen, the phase stops advancing; otherwise it is how far
     * {@code gameTime} sits into its day. A day length of 0 or less is a still sky, fixed at
     * {@code pinnedPhase}, and the offset is ignored.
     */
    public static double phase(long gameTime, long epoch, long offset, long dayLength, double pinnedPhase,
            boolean frozen, long frozenAt) {
        // A still sky ignores game time, epoch, offset and freeze altogether.
        if (dayLength <= 0L) return DaylightCurve.wrap(pinnedPhase);
        long t = frozen ? frozenAt : gameTime;
        long elapsed = (t - epoch) - offset;
        // floorMod keeps the phase in [0,1) before the epoch: elapsed -6000 with day 24000 gives
        // 0.75.
        return Math.floorMod(elapsed, dayLength) / (double) dayLength;
    }

    /**
     * The unwrapped fractional number of days since the epoch: the whole cycles elapsed plus
     * today's phase. A still sky returns its pinned phase.
     */
    public static double days(long gameTime, long epoch, long offset, long dayLength, double pinnedPhase,
            boolean frozen, long frozenAt) {
        if (dayLength <= 0L) return DaylightCurve.wrap(pinnedPhase);
        long t = frozen ? frozenAt : gameTime;
        long elapsed = (t - epoch) - offset;
        // floorDiv pairs with floorMod so the value stays continuous across zero: elapsed -6000
        // gives -1 + 0.75 = -0.25.
        return Math.floorDiv(elapsed, dayLength) + Math.floorMod(elapsed, dayLength) / (double) dayLength;
    }

    /**
     * The in-game timeline read continuously (mirror day number + mirror phase): at 23999 to 24000 the
     * phase wraps to 0 but the day number steps up, so the result is monotonic.
     */
    public static double mirrorDays(long dayTime) {
        // Example: 23999 gives 0.99996 and 24000 gives 1.0.
        return Math.floorDiv(dayTime, VANILLA_DAY) + mirrorPhase(dayTime);
    }

    /** The mirror's day phase (the wrapping day half of {@link #mirrorDays}). */
    public static double mirrorPhase(long dayTime) {
        return Math.floorMod(dayTime, VANILLA_DAY) / (double) VANILLA_DAY;
    }

    /** The offset that places the cycle at {@code phase} right now. */
    public static long offsetFor(long gameTime, long epoch, long dayLength, double phase) {
        if (dayLength <= 0L) return 0L; // a still sky has no rhythm to place
        long want = Math.round(DaylightCurve.wrap(phase) * dayLength);
        // The result lies in [0, dayLength). Example: day 24000, elapsed 1000, phase 0.25 gives
        // want 6000 and offset 19000. The elapsed value becomes -18000, which reads as phase 0.25.
        return Math.floorMod((gameTime - epoch) - want, dayLength);
    }

    /**
     * The offset that moves the cycle forward, never back, onto {@code dawn}: the phase lands on
     * {@code dawn} now, skipping ahead by less than a full day. A still sky keeps its offset.
     */
    public static long forwardOffset(long now, long epoch, long offset, long dayLength, double dawn) {
        if (dayLength <= 0L) return offset; // still sky: dawn is fixed regardless
        long elapsed = (now - epoch) - offset;
        long want = Math.round(DaylightCurve.wrap(dawn) * dayLength);
        long ahead = Math.floorMod(want - elapsed, dayLength); // 0..L-1 lead until the next dawn
        // The offset only decreases and is not wrapped. Example: elapsed 5000 with dawn 0 gives
        // ahead 19000, so elapsed becomes 24000. Already at dawn, ahead is 0 and nothing moves.
        return offset - ahead; // skip forward onto dawn
    }

    /** The 1-based day a game-time is in (a still sky stays on day 1). */
    public static long dayNumber(long gameTime, long epoch, long offset, long dayLength, boolean frozen,
            long frozenAt) {
        if (dayLength <= 0L) return 1L;
        long t = frozen ? frozenAt : gameTime;
        long elapsed = (t - epoch) - offset;
        // Elapsed 0..dayLength-1 is day 1. Any time before the epoch is also clamped to day 1.
        return Math.max(1L, Math.floorDiv(elapsed, dayLength) + 1L);
    }
}

package za.co.weldedor.nerospace.client;

import java.util.Locale;

public final class GaugeMath {
    public static final int TICKS_PER_SECOND = 20;

    private GaugeMath() {
    }

    // Locale.ROOT decimal separators so numbers never change with the player's game language.

    public static String grouped(long value) {
        return String.format(Locale.ROOT, "%,d", value);
    }

    /** SI-compact magnitude with a k/M/G/T/P/E suffix; negative values keep their minus sign. */
    public static String compact(long value) {
        // Math.abs(Long.MIN_VALUE) is still negative, so this formats MAX_VALUE with a minus sign
        // instead, giving "-9.2E".
        if (value == Long.MIN_VALUE) {
            return "-" + compact(Long.MAX_VALUE);
        }
        long abs = Math.abs(value);
        String sign = value < 0L ? "-" : "";
        if (abs < 1_000L) {
            return sign + abs;
        }

        String[] suffix = {"k", "M", "G", "T", "P", "E"};
        double scaled = abs;
        int unit = -1;
        // Divides by 1000 per step and stops at E, the largest suffix. For example, 1,234,567
        // gives 1.234567 M.
        while (scaled >= 1_000.0 && unit < suffix.length - 1) {
            scaled /= 1_000.0;
            unit++;
        }
        // Carries values that would round up to 1000 into the next unit, e.g. 999,960 gives "1M"
        // instead of "1000k".
        if (scaled >= 999.95 && unit < suffix.length - 1) {
            scaled /= 1_000.0;
            unit++;
        }
        // One decimal below 100, none above, e.g. "12.3k" and "123k".
        return sign + decimal(scaled, scaled < 100.0 ? 1 : 0) + suffix[unit];
    }

    /** Signed rate text; NaN, infinite and magnitudes below 0.05 read as "0". */
    public static String signedRate(double perUnit) {
        if (Double.isNaN(perUnit) || Double.isInfinite(perUnit)) {
            return "0";
        }
        double abs = Math.abs(perUnit);
        if (abs < 0.05) {
            return "0";
        }

        String body;
        if (abs < 10.0) {
            body = decimal(abs, 1);
        } else if (abs < 1_000.0) {
            body = Long.toString(Math.round(abs));
        } else {
            body = compact(Math.round(abs));
        }
        return (perUnit > 0.0 ? "+" : "-") + body;
    }

    /** Unsigned rate text, e.g. "2.4". */
    public static String rate(double perUnit) {
        // The input is made non-negative first, so only a leading "+" can appear and it is
        // stripped.
        String signed = signedRate(Math.abs(perUnit));
        return signed.startsWith("+") ? signed.substring(1) : signed;
    }

    /** Integer percentage clamped to [0,100]. */
    public static int percent(long amount, long capacity) {
        if (capacity <= 0L) {
            return 0;
        }
        // Negative amounts count as zero, e.g. 333 of 1000 gives 33.
        long pct = Math.round(Math.max(0L, amount) * 100.0 / capacity);
        return (int) Math.max(0L, Math.min(100L, pct));
    }

    /** Projects a fill permille (clamped to [0,1000]) onto the given capacity. */
    public static long fromPermille(int permille, long capacity) {
        if (capacity <= 0L) {
            return 0L;
        }
        int p = Math.max(0, Math.min(1000, permille));
        // E.g. 500 permille of 3000 gives 1500.
        return Math.round(capacity * (p / 1000.0));
    }

    /** Convert a buffer amount to units of unitMb each. */
    public static double units(long mb, int unitMb) {
        return unitMb <= 0 ? 0.0 : (double) mb / unitMb;
    }

    public static String unitCount(double units) {
        if (units < 0.0) {
            return "-" + unitCount(-units);
        }
        if (units >= 1_000.0) {
            return compact(Math.round(units));
        }
        // E.g. 2.96 becomes 3.0 and reads "3"; 2.94 reads "2.9".
        double rounded = Math.round(units * 10.0) / 10.0; // round to one decimal place
        return decimal(rounded, rounded == Math.rint(rounded) ? 0 : 1);
    }

    /** {@return ceil(ticks) to fill or empty at the given rate, or -1 when the rate is NaN or effectively zero} */
    public static long ticksRemaining(int permille, double permillePerTick) {
        if (Double.isNaN(permillePerTick) || Math.abs(permillePerTick) < 1.0e-6) {
            return -1L;
        }
        int p = Math.max(0, Math.min(1000, permille));
        // Filling counts the permille still missing, draining counts what is left. At p=400:
        // +2/tick gives 300 ticks, -2/tick gives 200.
        double left = permillePerTick > 0.0 ? (1000 - p) / permillePerTick : p / -permillePerTick;
        return (long) Math.ceil(left);
    }

    /** {@return seconds below 10 as decimal, whole seconds below 60, m/h above; "?" for negative ticks} */
    public static String duration(long ticks) {
        if (ticks < 0L) {
            return "?";
        }

        double seconds = ticks / (double) TICKS_PER_SECOND;
        if (seconds < 10.0) {
            // Rounds up to tenths with a floor of 0.1, so 0 or 1 tick reads "0.1s", never "0s".
            return decimal(Math.max(0.1, Math.ceil(seconds * 10.0) / 10.0), 1) + "s";
        }

        long whole = (long) Math.ceil(seconds);
        if (whole < 60L) {
            return whole + "s";
        }
        if (whole < 3_600L) {
            // E.g. 125 s gives "2m 05s".
            return String.format(Locale.ROOT, "%dm %02ds", whole / 60L, whole % 60L);
        }
        return String.format(Locale.ROOT, "%dh %02dm", whole / 3_600L, (whole % 3_600L) / 60L);
    }

    /** {@return -1, 0, or 1}; NaN or magnitudes within the deadband give 0 */
    public static int trend(double perSecond, double deadband) {
        // Only the deadband's magnitude is used, so a negative deadband acts like its positive
        // value.
        return Double.isNaN(perSecond) || Math.abs(perSecond) <= Math.abs(deadband)
                ? 0
                : perSecond > 0.0 ? 1 : -1;
    }

    /** Clamp a long into the int range. */
    public static int clampInt(long value) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    private static String decimal(double value, int places) {
        // Formats with the given number of places, then drops a trailing ".0", e.g. "3.0" becomes
        // "3".
        String text = String.format(Locale.ROOT, "%." + places + "f", value);
        if (places > 0 && text.endsWith(".0")) {
            return text.substring(0, text.length() - 2);
        }
        return text;
    }

    /** A rolling window of (tick, value) samples covering roughly the last {@link #WINDOW_TICKS} ticks,
     *  used to derive a rate of change. Feed it one sample per tick and read back the rate. */
    public static final class RateWindow {
        public static final int WINDOW_TICKS = 20;
        /** A sample gap of at least this many ticks restarts the window. */
        public static final int GAP_TICKS = 40;
        /**
         * WINDOW_TICKS + 1 slots, so one sample per tick from t-20 through t fits without
         * overwriting.
         */
        private final long[] ticks = new long[WINDOW_TICKS + 1];
        private final long[] values = new long[WINDOW_TICKS + 1];
        private final long jumpReset;
        private int head;
        private int size;

        public RateWindow() {
            this(Long.MAX_VALUE);
        }

        /** A window that also restarts when the value jumps by more than jumpReset in either direction. */
        public RateWindow(long jumpReset) {
            // Zero or a negative value disables the jump check.
            this.jumpReset = jumpReset <= 0L ? Long.MAX_VALUE : jumpReset;
        }

        public void sample(long tick, long value) {
            if (size > 0) {
                // floorMod wraps head 0 back to the last slot.
                int last = Math.floorMod(head - 1, ticks.length);
                long lastTick = ticks[last];
                if (tick == lastTick) {
                    return; // ignore further samples for the same tick
                }

                // Restart when time goes backwards, after long gaps, or on value jumps beyond jumpReset.
                long delta = value - values[last];
                // Gaps shorter than GAP_TICKS keep the window, so a 30-tick gap still yields a
                // rate across it.
                if (tick < lastTick || tick - lastTick >= GAP_TICKS
                        || (jumpReset != Long.MAX_VALUE && Math.abs(delta) > jumpReset)) {
                    reset();
                }
            }
            ticks[head] = tick;
            values[head] = value;
            // When full, the newest sample overwrites the oldest slot; size stays capped at the
            // array length.
            head = (head + 1) % ticks.length;
            size = Math.min(ticks.length, size + 1);
            // Evict samples older than the window, but always keep at least two.
            while (size > 2 && tick - ticks[oldestIndex()] > WINDOW_TICKS) {
                size--;
            }
        }

        public void reset() {
            size = 0;
            head = 0;
        }

        public int size() {
            return size;
        }

        /** The tick span between the oldest and newest sample; 0 with fewer than two samples. */
        public long span() {
            if (size < 2) {
                return 0L;
            }
            return ticks[Math.floorMod(head - 1, ticks.length)] - ticks[oldestIndex()];
        }

        /** Mean delta per game tick over the captured span; 0 until the samples span at least one tick. */
        public double perTick() {
            long span = span();
            if (span <= 0L) {
                return 0.0;
            }

            long newest = values[Math.floorMod(head - 1, ticks.length)];
            long oldest = values[oldestIndex()];
            // E.g. 100 at tick 0 and 140 at tick 20 gives 2 per tick, or 40 per second.
            return (newest - oldest) / (double) span;
        }

        public double perSecond() {
            return perTick() * TICKS_PER_SECOND;
        }

        private int oldestIndex() {
            return Math.floorMod(head - size, ticks.length);
        }
    }
}

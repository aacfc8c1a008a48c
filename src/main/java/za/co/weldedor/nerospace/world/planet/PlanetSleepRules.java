package za.co.weldedor.nerospace.world.planet;

/**
 * Pure sleep-rule tables for {@link PlanetSleep}.
 */
public final class PlanetSleepRules {
    private PlanetSleepRules() {}

    /** A sleep window as [from, to) phase, possibly wrapping the phase origin. */
    public record Window(double from, double to) {
        /**
         * With from 0.9 and to 0.1 the window wraps: phase 0.95 and 0.05 are inside, 0.5 is not.
         * When from equals to, the window contains nothing.
         */
        public boolean contains(double phase) {
            double p = DaylightCurve.wrap(phase);
            return from <= to ? p >= from && p < to : p >= from || p < to;
        }
    }

    /** How a planet's world is classed for sleep. */
    public enum World {
        /** Level-time clock — vanilla rules. */
        VANILLA,
        /** Planet clock — sleep within the window. */
        CLOCKED,
        /** Nyxara — sleep depends on the bed's side. */
        NYXARA,
        /** Station/orbit, fixed clock — beds refuse. */
        STATION
    }

    /** Where a given Nyxara bed sits (from the X-band geometry). */
    public enum Side {
        DAYSIDE, BAND, NIGHTSIDE
    }

    /**
     * A null message key means the bed is allowed, and refused() is derived from that, so any new
     * refusing constant needs a key.
     */
    public enum Decision {
        /** No planet — leave the vanilla bed logic untouched. */
        VANILLA(null),
        /** Sleep counts, and may skip the night when enough players join in. */
        SLEEP_SKIP(null),
        /** Sleeps, but never skips the night. */
        SLEEP_REST(null),
        /**
         * These keys must stay equal to KEY_DAY, KEY_STATION and KEY_NYXARA_BRIGHT below.
         */
        REFUSE_DAY("nerospace.sleep.day"),
        REFUSE_STATION("nerospace.sleep.station"),
        REFUSE_NYXARA_BRIGHT("nerospace.sleep.nyxara_bright");

        private final String messageKey;

        Decision(String messageKey) {
            this.messageKey = messageKey;
        }

        public boolean refused() {
            return messageKey != null;
        }

        public String messageKey() {
            return messageKey;
        }
    }

    /** The default sleep window, in planet phase. */
    public static final Window DEFAULT_WINDOW = new Window(0.52, 0.98);

    public static final int DEEP_SLEEP_TICKS = 100;

    /**
     * @param worldClockEnabled {@code clockEnabled}
     * @param worldFrozen true when the planet clock is frozen
     * @param worldPhase the world's planet phase [0,1)
     * @param window the effective sleep window
     * @param nyxaraSide the bed's side — {@code null} for every non-Nyxara bed
     */
    public static Decision decide(World world, boolean worldClockEnabled, boolean worldFrozen,
                                  double worldPhase, Window window, Side nyxaraSide) {
        return switch (world) {
            case VANILLA -> Decision.VANILLA;
            case STATION -> Decision.REFUSE_STATION;
            // Only NIGHTSIDE sleeps; a null side is refused as bright.
            case NYXARA -> nyxaraSide == Side.NIGHTSIDE
                    ? Decision.SLEEP_REST
                    : Decision.REFUSE_NYXARA_BRIGHT;
            // A disabled clock refuses exactly like daytime. A frozen clock inside the window lets
            // the player lie down but never skip.
            case CLOCKED -> {
                if (!worldClockEnabled || !window.contains(worldPhase)) {
                    yield Decision.REFUSE_DAY;
                }
                yield worldFrozen ? Decision.SLEEP_REST : Decision.SLEEP_SKIP;
            }
        };
    }

    /** Players that must be sleeping for the skip — at least 1, vanilla ceil otherwise. */
    public static int sleepersNeeded(int activePlayers, int percentage) {
        // The product is taken in float and rounded up: 3 active at 50 % gives 1.5, so 2 are
        // needed. Zero active players or 0 % still need 1.
        return Math.max(1, (int) Math.ceil(activePlayers * percentage / 100.0f));
    }

    /**
     * Whether the night is skipped: enough players must be both sleeping and deep
     * asleep; a percentage above 100 never skips.
     */
    public static boolean skips(int percentage, int activePlayers, int sleeping, int deepSleeping) {
        // Above 100 % no number of players is enough, and with nobody sleeping there is nothing to
        // skip.
        if (percentage > 100 || sleeping <= 0) {
            return false;
        }
        int needed = sleepersNeeded(activePlayers, percentage);
        // Both counts must reach the threshold; for example, 4 active at 100 % need all 4 asleep
        // and all 4 deep asleep.
        return sleeping >= needed && deepSleeping >= needed;
    }

    // ── Keys (the bed refusal actionbars) ────────────────────────────────────
    public static final String KEY_DAY = "nerospace.sleep.day";
    public static final String KEY_STATION = "nerospace.sleep.station";
    public static final String KEY_NYXARA_BRIGHT = "nerospace.sleep.nyxara_bright";
    /** Frozen clock: rested sleepers are woken with this message. */
    public static final String KEY_FROZEN = "nerospace.sleep.frozen";
}

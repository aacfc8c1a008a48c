package za.co.weldedor.nerospace.rocket;

import java.util.Locale;

/**
 * The rules behind the rocket's descent phase machine, kept free of level and entity state so
 * they can be tested in a plain JVM.
 */
public final class DescentMath {

    private DescentMath() {
    }

    /** The height, in blocks, the rocket comes down from. */
    public static final int DESCENT_HEIGHT = 48;

    /** Descent speed in blocks per tick. */
    public static final double DESCENT_SPEED = 0.8;

    /** Ticks after which a descent that has not touched down is aborted. */
    public static final int DESCENT_TIMEOUT = 200;

    /** Ticks between pad checks during the descent. */
    public static final int PAD_CHECK_INTERVAL = 10;

    /** Slide speed in blocks per tick. */
    public static final double SLIDE_SPEED = 2.0;

    /** Furthest an abort may push the rocket. */
    public static final int ABORT_MAX_PUSH = 8;

    /** Ticks before another launch may begin. */
    public static final int LAUNCH_COOLDOWN = 100;

    /**
     * The launch animation time matching the remaining height: the height as a fraction of
     * {@link #DESCENT_HEIGHT}, clamped to {@code [0, 1]}, times the launch duration.
     */
    public static float reversedLaunchAnim(int launchDuration, double heightAboveSpawn) {
        // A 159-tick launch with 24 blocks left gives half, which is 79.5. Above 48 blocks it
        // stays at the full duration, and at or below zero it is zero.
        double fraction = Math.max(0, Math.min(1, heightAboveSpawn / DESCENT_HEIGHT));
        return (float) (launchDuration * fraction);
    }

    /**
     * The descent phase, given how long the rocket has been coming down and how high above its
     * spawn point it still is: touchdown at or below the spawn height, abort once
     * {@link #DESCENT_TIMEOUT} is reached, otherwise still descending.
     */
    public static Phase step(int phaseTick, double heightAboveSpawn) {
        // Touchdown is tested first, so reaching the ground on the timeout tick still counts as a
        // landing.
        if (heightAboveSpawn <= 0) return Phase.TOUCHDOWN;
        if (phaseTick >= DESCENT_TIMEOUT) return Phase.ABORTED;
        return Phase.DESCENDING;
    }

    /** Ticks spent settling after touchdown. */
    public static final int SETTLE_TICKS = 8;

    /** What the rocket is doing. */
    public enum Phase {
        IDLE, ASCENDING, DESCENDING, TOUCHDOWN, LANDED, ABORTED;

        /** Looks a phase up by name, case-insensitively; anything unknown reads as {@link #IDLE}. */
        public static Phase byName(String name) {
            if (name == null || name.isEmpty()) return IDLE;
            try {
                // Locale.ROOT keeps upper-casing independent of the default locale, so names
                // containing an i still match.
                return Phase.valueOf(name.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                return IDLE;
            }
        }
    }

    /**
     * The phase a reloaded rocket resumes in: an interrupted descent is aborted, a touchdown or
     * landing becomes idle, anything else is kept.
     */
    public static Phase onLoad(Phase saved) {
        return switch (saved) {
        case TOUCHDOWN, LANDED -> Phase.IDLE;
        case DESCENDING, ABORTED -> Phase.ABORTED;
        // IDLE and ASCENDING fall through to here and are kept.
        default -> saved;
        };
    }

    /** Whether the descent checks the pad this tick: every {@link #PAD_CHECK_INTERVAL} ticks, never at or before zero. */
    public static boolean checkPadThisTick(int phaseTick) {
        // The positive check matters because in Java a negative multiple of ten also leaves a
        // remainder of zero. Ticks 10, 20 and 30 check, while 0 and -10 do not.
        return phaseTick > 0 && phaseTick % PAD_CHECK_INTERVAL == 0;
    }

    /** Nominal descent time in ticks: {@link #DESCENT_HEIGHT} at {@link #DESCENT_SPEED}, rounded up. */
    public static int nominalTicks() {
        // Crew.DESCENT_AND_SETTLE_TICKS repeats this expression plus 8, the settle time, so change
        // both together.
        return (int) Math.ceil(DESCENT_HEIGHT / DESCENT_SPEED);
    }

}

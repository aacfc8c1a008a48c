package za.co.weldedor.nerospace.world.planet;

import java.util.function.LongSupplier;

import net.minecraft.world.level.Level;

/**
 * Reads a level's day clock via {@link Level#getDefaultClockTime()}. If that read ever throws, the
 * clock is disabled for the rest of the process and the game time is used instead, so solar
 * modulation keeps working.
 */
public final class SafeClockTime {
    /**
     * Volatile, so a disable on one thread is seen by all. Only resetForTest turns it back on.
     */
    private static volatile boolean available = true;

    private SafeClockTime() {
    }

    /** The day-clock in {@code level}, auto-disabled for the process if it ever throws. */
    public static long of(Level level) {
        return read(level::getDefaultClockTime, level::getGameTime);
    }

    static long read(LongSupplier clock, LongSupplier gameTime) {
        if (available) {
            try {
                return clock.getAsLong();
            } catch (RuntimeException ex) {
                available = false;
            }
        }
        return gameTime.getAsLong();
    }

    static void resetForTest() {
        available = true;
    }
}

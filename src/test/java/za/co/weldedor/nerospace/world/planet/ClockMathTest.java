/*
 * Checks the pure clock arithmetic in ClockMath: skipping to a phase only moves the clock forward,
 * and a zero day length freezes the sky at its pinned phase on day one.
 */
package za.co.weldedor.nerospace.world.planet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClockMathTest {
    /**
     * A 48000-tick day is used throughout.
     */
    private static final long DAY = 48000L;

    @Test
    void forwardOffsetNeverMovesTheClockBack() {
        long now = 10_000L, offset = 0L;
        double before = ClockMath.days(now, 0, offset, DAY, 0, false, 0);
        // Asking for phase 0.0 at tick 10000 gives an offset that lands on the next dawn, so the
        // elapsed days grow by less than one and the day number becomes 2.
        long moved = ClockMath.forwardOffset(now, 0, offset, DAY, 0.0);
        double after = ClockMath.days(now, 0, moved, DAY, 0, false, 0);
        assertEquals(0.0, ClockMath.phase(now, 0, moved, DAY, 0, false, 0), 1e-9);
        assertTrue(after > before && after - before < 1.0, "skips forward less than a day");
        assertEquals(2L, ClockMath.dayNumber(now, 0, moved, DAY, false, 0));
    }

    @Test
    void aStillSkyKeepsItsPinAndDayOne() {
        // With a day length of 0 the time and offset are ignored: the phase is the pinned 0.75 and
        // the day number stays 1.
        assertEquals(0.75, ClockMath.phase(999_999L, 5, 17, 0L, 0.75, false, 0), 1e-9);
        assertEquals(1L, ClockMath.dayNumber(999_999L, 0, 0, 0L, false, 0));
    }
}

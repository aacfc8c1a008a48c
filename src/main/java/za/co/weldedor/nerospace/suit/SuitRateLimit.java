package za.co.weldedor.nerospace.suit;

/**
 * Fixed-window packet rate limit over a 20-tick window. A packet over
 * budget is dropped, not queued, and counted.
 *
 * <p>The caller passes the server tick, which keeps the class clock-free
 * and deterministic.</p>
 */
public final class SuitRateLimit {

    /**
     * windowStart starts at 0, so the first window covers ticks 0 to 19.
     */
    private int windowStart;
    private int inWindow;
    private int dropped;

    /**
     * Record one packet observed at {@code now} and report whether it is
     * within {@code limit} for the current window. Denied packets are
     * counted; the caller drops them.
     */
    public boolean allow(int now, int limit) {
        // A new window opens once 20 or more ticks have passed; for example, a window starting at
        // 100 resets at 120. A now earlier than windowStart keeps the current window.
        if (now - windowStart >= 20) {
            windowStart = now;
            inWindow = 0;
        }
        // A limit of 0 or less denies every packet.
        if (inWindow >= limit) {
            dropped++;
            return false;
        }
        inWindow++;
        return true;
    }

    public int dropped() {
        return dropped;
    }
}

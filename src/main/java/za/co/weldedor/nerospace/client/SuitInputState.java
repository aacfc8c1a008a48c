package za.co.weldedor.nerospace.client;

/**
 * Pure client-side flight input sampling: the 5-bit intent mask and double-tap-jump detection,
 * driven once per client tick.
 * <p>
 * Sending is edge-triggered: a mask goes out only when its bits differ from the last one sent.
 */
public final class SuitInputState {

    /** Max ticks between two jump presses for the double-tap to engage. */
    public static final int DOUBLE_TAP_TICKS = 7;

    /** {@link #sample}'s "nothing to send" marker: any real mask is non-negative. */
    public static final int NO_SEND = -1;

    /** Spam-safe double-tap detector: fires once per actual second press inside the window. */
    public static final class DoubleTap {
        private final int window;
        private boolean wasDown;
        private int lastPress;
        private boolean armed;

        public DoubleTap(int window) {
            this.window = window;
        }

        /** @return true exactly on the second press. */
        public boolean update(boolean down, int tick) {
            boolean fire = false;
            if (down && !wasDown) { // rising edge
                // A press fires only if armed and within the window. Firing disarms, so the third
                // press of a burst re-arms instead of firing again.
                if (armed && tick - lastPress <= window) {
                    fire = true;
                    armed = false;
                } else {
                    // A late first press, or a press after a fire, starts a new window from this
                    // tick.
                    armed = true;
                    lastPress = tick;
                }
            }
            wasDown = down;
            return fire;
        }

        public void reset() {
            wasDown = false;
            armed = false;
        }
    }

    private final DoubleTap jumpTap = new DoubleTap(DOUBLE_TAP_TICKS);
    private int lastSent;
    private int tick;

    /**
     * Samples one client tick.
     *
     * @param eligible whether flight input applies this tick; false resets the state and returns
     *                 {@link #NO_SEND}
     * @return the mask to send, or {@link #NO_SEND}
     */
    public int sample(boolean eligible, boolean jump, boolean sneak, boolean sprint, boolean brake) {
        // The tick counter advances even while ineligible, so press timing stays monotonic.
        tick++;
        if (!eligible) {
            // Reset zeroes lastSent, so the first eligible all-clear mask is not sent but any held
            // input is.
            reset();
            return NO_SEND;
        }
        boolean engage = jumpTap.update(jump, tick);
        int mask = compose(jump, sneak, sprint, brake, engage);
        // Masks are edge-triggered. Because engage lasts one tick, it causes a send both when it
        // sets and when it clears.
        if (mask == lastSent) return NO_SEND;
        lastSent = mask;
        return mask;
    }

    public void reset() {
        lastSent = 0;
        jumpTap.reset();
    }

    /** Packs the five intent bits. */
    public static int compose(boolean jump, boolean sneak, boolean sprint, boolean brake, boolean engage) {
        int mask = 0;
        if (jump) mask |= 1;
        if (sneak) mask |= 2;
        if (sprint) mask |= 4;
        if (brake) mask |= 8;
        // Bits are jump 1, sneak 2, sprint 4, brake 8 and engage 16. For example, a double-tap
        // while jumping gives 17.
        if (engage) mask |= 16;
        return mask & 0x1F;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Pillar growth. Pure. Grows into air above only.
 */
public final class PillarRules {
    public static final int MAX_HEIGHT = 4;
    public static final int DELAY_TICKS = 20;

    private PillarRules() {}

    /**
     * Grow iff the column is at least 1 tall but below {@code min(max,4)}, and the
     * cell above is air. Returns the current height, or -1 for no growth.
     */
    public static int nextSegment(int currentHeight, int max, boolean aboveIsAir) {
        // A max above 4 is clamped to MAX_HEIGHT; a max of 1 or below never grows.
        int cap = Math.min(max, MAX_HEIGHT);
        // A height-0 column never starts here: height 2, max 4, air above returns 2; height 4
        // returns -1.
        if (!aboveIsAir || currentHeight < 1 || currentHeight >= cap) return -1;
        return currentHeight;
    }
}

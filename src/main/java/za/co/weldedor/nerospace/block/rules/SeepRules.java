package za.co.weldedor.nerospace.block.rules;

/**
 * Seep. Pure. Drips if an open cavity lies within {@link #MAX_DEPTH} below.
 */
public final class SeepRules {
    public static final int MAX_DEPTH = 12;
    public static final int GATE = 40;
    /** One particle per call. */
    public static final int PARTICLES_PER_CALL = 1;

    private SeepRules() {}

    public static boolean seeps(int depthToCavity) {
        // Depth 0 means no cavity was found, so it does not seep.
        return depthToCavity >= 1 && depthToCavity <= MAX_DEPTH;
    }

    /** The periodic gate. */
    public static boolean scans(int roll) {
        // Only a roll of 0 passes the gate.
        return roll == 0;
    }

    /**
     * {@code openBelow[i]} = block {@code i+1} below is open. Returns {@code 1+i} of the
     * first open cell within {@link #MAX_DEPTH}, or {@code 0} if none.
     */
    public static int depthToCavity(boolean[] openBelow) {
        // Cells past MAX_DEPTH are ignored even if open; index 0 open returns 1, the block
        // directly below.
        int checked = Math.min(openBelow.length, MAX_DEPTH);
        for (int i = 0; i < checked; i++) if (openBelow[i]) return i + 1;
        return 0;
    }
}

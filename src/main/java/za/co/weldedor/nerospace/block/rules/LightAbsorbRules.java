package za.co.weldedor.nerospace.block.rules;

/**
 * Light absorption. Pure. Two levels off near Nyx.
 */
public final class LightAbsorbRules {
    public static final int ABSORB = 2;

    private LightAbsorbRules() {}

    /** Light level surviving the absorption; unchanged elsewhere. */
    public static int absorbedLevel(int incoming, boolean nearNyx) {
        // Clamped at zero: incoming 1 near Nyx gives 0, incoming 10 gives 8.
        return nearNyx ? Math.max(0, incoming - ABSORB) : incoming;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Phosphor Block. Pure. Lit, it shines at 14, one under full; unlit it is dark.
 */
public final class PhosphorRules {
    public static final int NEAR_MISS_OF_FULL = 14;

    private PhosphorRules() {}

    public static int light(boolean lit) {
        // Unlit gives light 0, not a dim glow.
        return lit ? NEAR_MISS_OF_FULL : 0;
    }

    /** Flips the lit state. */
    public static boolean toggle(boolean lit) {
        return !lit;
    }
}

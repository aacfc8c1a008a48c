package za.co.weldedor.nerospace.block.rules;

/**
 * Light Lens. Pure. Raises the brightest non-lens neighbour by one, so lenses never chain.
 */
public final class LightLensRules {
    /** The ceiling. */
    public static final int MAX = 15;
    /** Sparkles from this level up. */
    public static final int SPARKLE_MIN = 8;

    private LightLensRules() {}

    /**
     * The lens level from the neighbours' block light; lens neighbours are skipped.
     */
    public static int lensLevel(int[] neighbourBlockLight, boolean[] neighbourIsLens) {
        // Starting at -1, an empty or all-lens neighbour list leaves max below 1.
        int max = -1;
        for (int i = 0; i < neighbourBlockLight.length; i++) {
            // A null or shorter lens array counts the missing entries as non-lens.
            boolean lens = neighbourIsLens != null && i < neighbourIsLens.length && neighbourIsLens[i];
            if (!lens && neighbourBlockLight[i] > max) max = neighbourBlockLight[i];
        }
        if (max <= 0) return 0; // no light to relay
        // Neighbour light 7 gives 8; 15 stays 15 at the ceiling.
        return Math.max(0, Math.min(MAX, max + 1));
    }

    public static boolean sparkles(int lens) {
        return lens >= SPARKLE_MIN;
    }
}

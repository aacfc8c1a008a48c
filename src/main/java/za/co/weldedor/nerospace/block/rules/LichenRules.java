package za.co.weldedor.nerospace.block.rules;

/**
 * Lichen's pure decisions. Growth needs darkness and a chunk budget; a flare
 * stops it and withers it.
 */
public final class LichenRules {
    /** Light at/below this is growth weather. */
    public static final int MAX_LIGHT = 3;
    /** Per-chunk cap. */
    public static final int CAP = 32;
    public static final int ONE_IN = 10;
    public static final int WITHER_ONE_IN = 2;

    private LichenRules() {}

    /** Grows when dark, no flare, and the chunk is under its cap. */
    public static boolean canGrow(int light, int countInChunk, int cap, boolean flare) {
        // A flare blocks growth outright; light exactly 3 still grows; the count must be strictly
        // under the cap.
        return !flare && light <= MAX_LIGHT && countInChunk < Caps.lower(CAP, cap);
    }

    /** Growth conditions plus the shared spread check. */
    public static boolean canSpread(int light, int countInChunk, int cap, boolean flare, int roll) {
        // SpreadRules gets the same capped limit as canGrow, so both agree on the chunk budget.
        return canGrow(light, countInChunk, cap, flare)
                && SpreadRules.canSpread(true, countInChunk, Caps.lower(CAP, cap), 1, roll);
    }

    /** Withers during a flare when the roll hits zero. */
    public static boolean withers(boolean flare, int roll) {
        // Only a roll of exactly 0 during a flare withers.
        return flare && roll == 0;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Lava immunity. Pure.
 */
public final class LavaImmuneRules {
    private LavaImmuneRules() {}

    /** Never replaceable, by lava or anything else. */
    public static boolean replaceable(boolean isLava) {
        // Returns false for every input, so the block is never replaced.
        return false;
    }
}

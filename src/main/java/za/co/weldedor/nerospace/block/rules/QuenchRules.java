/*
 * Decides whether any adjacent water quenches the block.
 */
package za.co.weldedor.nerospace.block.rules;

/**
 * Quenching. Pure. Any adjacent water quenches.
 */
public final class QuenchRules {
    public static final int SMOKE_PARTICLES = 8;

    private QuenchRules() {}

    /**
     * An empty array never quenches, and a single true entry is enough.
     */
    public static boolean quenches(boolean[] adjacentIsWater) {
        for (boolean w : adjacentIsWater) if (w) return true;
        return false;
    }
}

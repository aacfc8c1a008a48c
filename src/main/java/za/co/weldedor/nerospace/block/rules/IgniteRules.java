package za.co.weldedor.nerospace.block.rules;

/**
 * Ignition. Pure.
 */
public final class IgniteRules {
    public static final int MAX_TARGETS = 5;
    public static final int FLAMMABILITY = 30;
    public static final int FIRE_SPREAD = 60;

    private IgniteRules() {}

    /** Bitmask of the flammable faces to ignite, lowest index first, at most min(cap, MAX_TARGETS). */
    public static int targets(boolean[] adjacentFlammable, int cap) {
        // A cap above 5 is clamped to MAX_TARGETS; a cap of 0 or below gives an empty mask.
        int limit = Math.min(cap, MAX_TARGETS), mask = 0, n = 0;
        // Only the first six entries, one per face, are read; bit i stands for entry i.
        for (int i = 0; i < Math.min(6, adjacentFlammable.length) && n < limit; i++) {
            if (adjacentFlammable[i]) { mask |= 1 << i; n++; }
        }
        return mask;
    }
}

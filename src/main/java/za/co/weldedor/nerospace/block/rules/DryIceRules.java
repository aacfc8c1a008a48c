package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: dry ice freezes adjacent source water and sublimates under bright light.
 */
public final class DryIceRules {
    private DryIceRules() {
    }

    /** Dry ice sublimates under light above this level. */
    public static final int SUBLIMATE_LIGHT = 11;
    /** One-in odds that a light-struck dry ice vanishes. */
    public static final int VANISH_ONE_IN = 12;
    /** Particles per cloud burst. */
    public static final int CLOUD_PARTICLES = 4;

    /**
     * Freeze-targets bitmask over the six faces: bit {@code i} set = adjacent block {@code i} is
     * source water. Entries past the sixth are ignored.
     */
    public static int freezeTargets(boolean[] adjacentIsSourceWater) {
        int mask = 0;
        // With fewer than six entries, the higher bits stay clear.
        for (int i = 0; i < Math.min(6, adjacentIsSourceWater.length); i++) {
            if (adjacentIsSourceWater[i]) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    /** Whether dry ice under {@code lightLevel} sublimates. */
    public static boolean sublimates(int lightLevel) {
        // The comparison is strict, so light 12 and above sublimates.
        return lightLevel > SUBLIMATE_LIGHT;
    }

    /** Whether a light-exposed dry ice vanishes on this roll. */
    public static boolean vanishes(int lightLevel, int roll) {
        // Roll 0 is the only vanishing roll, so a roll uniform over 0..11 vanishes 1 time in 12.
        return sublimates(lightLevel) && roll == 0;
    }
}

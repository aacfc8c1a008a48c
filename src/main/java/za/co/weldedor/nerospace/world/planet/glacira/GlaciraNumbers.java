package za.co.weldedor.nerospace.world.planet.glacira;

import za.co.weldedor.nerospace.block.rules.CrystalStageRules;

/**
 * Glacira's growth and freezing numbers, in one place. The maths is pure static.
 */
public final class GlaciraNumbers {

    private GlaciraNumbers() {
    }

    /** Ticks between diamond-dust freeze sweeps. */
    public static final int FREEZE_INTERVAL_TICKS = 100;

    /** The most a chunk freezes per storm. */
    public static final int FREEZE_CAP_PER_EVENT = 32;

    /**
     * The inset and height of a cluster's prism at a growth stage, 0 to 3. Clamped at both ends so a
     * stray stage cannot invert the prism.
     */
    public static double clusterInset(int stage) {
        // Stages 0 to 3 give insets of 5, 4, 3 and 2.
        return 5.0 - clamp(stage);
    }

    public static double clusterHeight(int stage) {
        // Heights are 5, 7, 10 and 13. Stages above 3 use 13, and stages below 0 use 5.
        return switch (clamp(stage)) {
            case 0 -> 5.0;
            case 1 -> 7.0;
            case 2 -> 10.0;
            default -> 13.0;
        };
    }

    /**
     * Whether a column freezes: a water source open to the sky, in a chunk that has frozen fewer
     * than the given cap (itself capped at {@link #FREEZE_CAP_PER_EVENT}) this event.
     */
    public static boolean freezes(boolean waterSource, boolean skyExposed, int frozenThisEvent, int cap) {
        // A cap above FREEZE_CAP_PER_EVENT is lowered to it. A cap of zero or less freezes
        // nothing.
        return waterSource && skyExposed && frozenThisEvent < Math.min(cap, FREEZE_CAP_PER_EVENT);
    }

    private static int clamp(int stage) {
        return Math.max(0, Math.min(CrystalStageRules.MAX_STAGE, stage));
    }
}

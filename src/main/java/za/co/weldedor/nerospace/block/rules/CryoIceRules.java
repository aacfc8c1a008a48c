package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: cryo ice is slippery like blue ice and never melts.
 */
public final class CryoIceRules {
    private CryoIceRules() {
    }

    /** Friction, equal to blue ice. */
    public static final float BLUE_ICE = 0.989f;

    public static float friction() {
        return BLUE_ICE;
    }
    /** Never melts, whatever the light level. */
    public static boolean melts(int lightLevel) {
        // lightLevel is ignored, and the result is always false.
        return false;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Grip surfaces. Pure.
 */
public final class GripRules {
    /** Speed multiplier on Cutting Grip. */
    public static final float CUT_SPEED = 1.15f;

    public static final float DEFAULT_SPEED = 1.0f;

    /** Friction is the default for every surface. */
    public static final float DEFAULT_FRICTION = 0.6f;

    private GripRules() {}

    public static float speedFactor(boolean cut) {
        // Cutting grip moves 15% faster; every other surface keeps 1.0.
        return cut ? CUT_SPEED : DEFAULT_SPEED;
    }

    /** Always the default friction. */
    public static float friction(boolean cut) {
        // Both grip kinds get the same friction; only the speed factor differs.
        return DEFAULT_FRICTION;
    }
}

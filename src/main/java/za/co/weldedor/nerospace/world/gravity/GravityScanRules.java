package za.co.weldedor.nerospace.world.gravity;

import za.co.weldedor.nerospace.block.rules.BlockGravityRules;

/** Pure rules for gravity scanning and motion correction. */
public final class GravityScanRules {
    private GravityScanRules() {}

    /**
     * Horizontal scan reach in blocks: the simulation distance in chunks (negative treated as 0) plus a
     * two-chunk margin.
     */
    public static int horizontalReach(int simulationChunks) {
        // Example: 10 chunks gives (10 + 2) * 16 = 192 blocks. Any negative input gives 32.
        return ((Math.max(0, simulationChunks) + 2) * 16);
    }

    /** Motion correction is skipped for entities without gravity, on the ground, or in water. */
    public static boolean skipMotion(boolean noGravity, boolean onGround, boolean inWater) {
        return noGravity || onGround || inWater;
    }

    /**
     * Gravity-scaled vertical motion, {@code dy + gravity * (1 - scale)}. At scale 1, or with no gravity,
     * {@code dy} is returned unchanged; a negative scale hands {@code dy + gravity} to
     * {@link BlockGravityRules#shardDrift}.
     */
    public static double correctedDy(double dy, double gravity, double scale) {
        // An exact comparison is used, so a scale of 0.9999 still goes through the formula.
        if (scale == 1.0 || gravity == 0.0) return dy;
        // A negative scale bypasses the scaling formula entirely.
        if (scale < 0.0) return BlockGravityRules.shardDrift(dy + gravity);
        // Example: dy = -0.08, gravity = 0.08, scale = 0.25 gives -0.08 + 0.06 = -0.02.
        return dy + gravity * (1.0 - scale);
    }
}

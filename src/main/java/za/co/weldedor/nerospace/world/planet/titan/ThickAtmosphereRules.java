/*
 * Two pure functions for a movement hook to combine: applies rules out every state except a plain
 * fall, and cappedVy then limits the vertical speed. Because cappedVy takes the absolute value of
 * maxFall, a cap given as 0.3 or -0.3 limits the fall to the same -0.3.
 */
package za.co.weldedor.nerospace.world.planet.titan;

/**
 * Pure rules for Titan's thick atmosphere: a free fall through it is capped at a slow descent.
 */
public final class ThickAtmosphereRules {

    private ThickAtmosphereRules() {}

    /**
     * Whether the cap applies: only to a plain fall, so not on the ground, in a fluid, without
     * gravity, flying, gliding, climbing, or while the suit is moving the player.
     */
    public static boolean applies(boolean onGround, boolean inFluid, boolean noGravity,
            boolean flying, boolean fallFlying, boolean onClimbable, boolean suitMoving) {
        // All seven flags must be false for the cap to apply, so any one of them being true
        // switches it off.
        return !onGround && !inFluid && !noGravity && !flying && !fallFlying && !onClimbable
                && !suitMoving;
    }

    /** Downward speed is capped at {@code maxFall}; upward speed passes unchanged. */
    public static double cappedVy(double vy, double maxFall) {
        // Example: vy -0.5 with a cap of 0.3 gives -0.3; vy -0.1 and vy 0.4 are unchanged.
        return Math.max(-Math.abs(maxFall), vy);
    }
}

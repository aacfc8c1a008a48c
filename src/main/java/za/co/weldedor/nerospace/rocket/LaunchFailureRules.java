/*
 * Small rules for a failed launch: abort when the destination level is absent, and stand the rider
 * centred on a pad block at landing-surface height.
 */
package za.co.weldedor.nerospace.rocket;

import net.minecraft.world.phys.Vec3;

public final class LaunchFailureRules {

    public static final String DESTINATION_MISSING = "entity.nerospace.rocket.destination_missing";

    private LaunchFailureRules() {}

    public static boolean abort(boolean destinationLevelPresent) {
        return !destinationLevelPresent;
    }

    public static Vec3 padStand(int x, int y, int z) {
        return new Vec3(x + 0.5d, y + LandingResolver.SURFACE_HEIGHT, z + 0.5d);
    }
}

package za.co.weldedor.nerospace.rocket;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Pure docking rules, with no level or entity reads.
 */
public final class DockRules {

    private DockRules() {
    }

    /** The dock position: the centre of the block, raised by {@code surfaceHeight}. */
    public static Vec3 dockPosition(BlockPos centre, double surfaceHeight) {
        // A centre of (10, 64, -3) with a surface height of 1 gives (10.5, 65, -2.5).
        return new Vec3(centre.getX() + 0.5, centre.getY() + surfaceHeight, centre.getZ() + 0.5);
    }

    /** Register only what is not registered yet. */
    public static boolean shouldRegister(boolean registered) {
        return !registered;
    }
}

// Stand-in for Minecraft's DismountHelper (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Checks for where a rider may be put down. */
public final class DismountHelper {
    private DismountHelper() {
    }

    /** A floor height (from the level's block floor query) one can stand on: finite and below a full block. */
    public static boolean isBlockFloorValid(double floorHeight) {
        return !Double.isInfinite(floorHeight) && floorHeight < 1.0;
    }

    /** Whether the entity, in that pose, fits at the position without hitting blocks. */
    public static boolean canDismountTo(Level level, Vec3 pos, LivingEntity entity, Pose pose) {
        EntityDimensions d = entity.getDimensions(pose);
        double half = d.width() / 2.0;
        AABB box = new AABB(pos.x - half, pos.y, pos.z - half, pos.x + half, pos.y + d.height(), pos.z + half);
        // Minecraft also requires the box to lie inside the world border, but this stub does not
        // check it.
        return level.noCollision(entity, box);
    }
}

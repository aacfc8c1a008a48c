// Stand-in for Minecraft's LookControl (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns a mob's head toward the point last asked for, on the next tick. */
public class LookControl {
    private final Mob mob;
    private boolean hasWanted;
    private double wantedX;
    private double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * y is ignored; the head snaps in yaw, while the game turns gradually and pitches too.
     */
    public void setLookAt(double x, double y, double z) {
        wantedX = x;
        wantedZ = z;
        hasWanted = true;
    }

    public void setLookAt(Entity entity) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        mob.setYHeadRot((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
    }
}

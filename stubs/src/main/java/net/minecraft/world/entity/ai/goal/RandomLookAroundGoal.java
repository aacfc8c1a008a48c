// Stand-in for Minecraft's RandomLookAroundGoal (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Now and then turns the mob's head to a random heading for a second or two. */
public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private float targetYaw;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return mob.getRandom().nextFloat() < 0.02F;
    }

    @Override
    public boolean canContinueToUse() {
        return lookTime >= 0;
    }

    @Override
    public void start() {
        targetYaw = mob.getRandom().nextFloat() * 360.0F - 180.0F;
        lookTime = 20 + mob.getRandom().nextInt(20);
    }

    @Override
    public void tick() {
        lookTime--;
        // Snaps yaw at once; the game aims the LookControl at a point, turning gradually.
        mob.setYHeadRot(targetYaw);
    }
}

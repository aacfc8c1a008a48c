// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Now and then (1 in 120 ticks) walks to the best-rated of a few random spots within 10 blocks,
 * as {@link PathfinderMob#getWalkTargetValue} rates them, skipping spots in water.
 */
public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The game also refuses after 100 idle ticks.
        if (mob.isVehicle() || mob.getRandom().nextInt(120) != 0) return false;
        BlockPos best = null;
        float bestValue = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < 10; i++) {
            BlockPos p = mob.blockPosition().offset(mob.getRandom().nextInt(21) - 10,
                    mob.getRandom().nextInt(7) - 3, mob.getRandom().nextInt(21) - 10);
            if (!mob.level().getFluidState(p).isEmpty()) continue;
            float value = mob.getWalkTargetValue(p);
            if (value > bestValue) {
                bestValue = value;
                best = p;
            }
        }
        if (best == null) return false;
        return mob.getNavigation().moveTo(best.getX() + 0.5, best.getY(), best.getZ() + 0.5, speedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone() && !mob.isVehicle();
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}

// Stand-in for Minecraft's FollowParentGoal (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

/** A baby keeps near the nearest grown animal of its class within 8 blocks, walking back past 3. */
public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    private Animal parent;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        if (!animal.isBaby()) return false;
        parent = null;
        double best = Double.MAX_VALUE;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0),
                a -> !a.isBaby())) {
            double d = animal.distanceToSqr(other);
            if (d < best) {
                best = d;
                parent = other;
            }
        }
        return parent != null && best >= 9.0;
    }

    @Override
    public boolean canContinueToUse() {
        return animal.isBaby() && parent != null && parent.isAlive()
                && animal.distanceToSqr(parent) >= 9.0 && animal.distanceToSqr(parent) <= 256.0;
    }

    @Override
    public void start() {
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        parent = null;
    }

    @Override
    public void tick() {
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = 10;
            animal.getNavigation().moveTo(parent, speedModifier);
        }
    }
}

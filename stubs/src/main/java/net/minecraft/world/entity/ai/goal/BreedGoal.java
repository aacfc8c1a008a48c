// Stand-in for Minecraft's BreedGoal (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

/** An animal in love walks to a mate within 8 blocks; after 60 ticks together they breed. */
public class BreedGoal extends Goal {
    protected final Animal animal;
    private final double speedModifier;
    protected Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) return false;
        partner = null;
        double best = Double.MAX_VALUE;
        // Any Animal that passes canMate is a candidate here; the game's goal also takes a partner
        // class, which defaults to the animal's own class, and searches only that class.
        for (Animal other : animal.level().getEntitiesOfClass(Animal.class, animal.getBoundingBox().inflate(8.0),
                a -> a != animal && animal.canMate(a))) {
            double d = animal.distanceToSqr(other);
            if (d < best) {
                best = d;
                partner = other;
            }
        }
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        return partner != null && partner.isAlive() && partner.isInLove() && loveTime < 60;
    }

    @Override
    public void stop() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void tick() {
        animal.getLookControl().setLookAt(partner);
        animal.getNavigation().moveTo(partner, speedModifier);
        loveTime++;
        if (loveTime >= 60 && animal.distanceToSqr(partner) < 9.0 && animal.level() instanceof ServerLevel server) {
            animal.spawnChildFromBreeding(server, partner);
        }
    }
}

// Stand-in for Minecraft's TemptGoal (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Follows the nearest player within 10 blocks who holds the food in either hand. */
public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    /**
     * Ignored here; in the game it ends tempting when a nearby player moves or turns quickly.
     */
    private final boolean canScare;
    protected Player player;

    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        player = null;
        double best = 100.0;
        for (Player p : mob.level().getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(10.0),
                p -> p.isAlive() && !p.isSpectator())) {
            double d = mob.distanceToSqr(p);
            if (d <= best && (items.test(p.getMainHandItem()) || items.test(p.getOffhandItem()))) {
                best = d;
                player = p;
            }
        }
        return player != null;
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(player);
        if (mob.distanceToSqr(player) < 6.25) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(player, speedModifier);
    }

    @Override
    public void stop() {
        player = null;
        // The game also starts a 100-tick calm-down here, which blocks canUse.
        mob.getNavigation().stop();
    }
}

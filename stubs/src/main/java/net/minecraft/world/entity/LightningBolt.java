// Stand-in for Minecraft's LightningBolt (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A bolt that lasts two ticks. Unless visual only, on its first tick it strikes the live
 * entities within three blocks ({@link Entity#thunderHit}).
 */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void tick() {
        super.tick();
        // Entities are struck on the first tick only and no fire is lit, whereas the game's bolt
        // also sets fire around it.
        if (life == 2 && !visualOnly && level() instanceof ServerLevel server) {
            AABB box = new AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 9, getZ() + 3);
            for (Entity e : server.getEntities(this, box, Entity::isAlive)) e.thunderHit(server, this);
        }
        if (--life < 0) discard();
    }
}

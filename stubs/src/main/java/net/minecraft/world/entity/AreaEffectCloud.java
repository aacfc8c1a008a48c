// Stand-in for Minecraft's AreaEffectCloud (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * A lingering cloud: after its wait time it lasts for its duration, its radius changing by
 * radiusPerTick each tick; it vanishes when the time is up or the radius falls below 0.5.
 */
public class AreaEffectCloud extends Entity {
    private float radius = 3.0F;
    private float radiusPerTick;
    private int duration = -1;
    private int waitTime = 20;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityTypes.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public void setRadius(float radius) {
        this.radius = Math.max(0.0F, Math.min(32.0F, radius));
    }

    public void setRadiusPerTick(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    /** Lifetime after the wait, in ticks; -1 (the default) lasts until the radius shrinks away. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public boolean isWaiting() {
        return tickCount < waitTime;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide() || isWaiting()) return;
        if (duration != -1 && tickCount - waitTime >= duration) {
            discard();
            return;
        }
        // No entity in the cloud gets any effect here, whereas Minecraft applies the cloud's
        // potion contents to entities within the radius.
        if (radiusPerTick != 0.0F) {
            radius += radiusPerTick;
            if (radius < 0.5F) discard();
        }
    }
}

// Stand-in for Minecraft's InterpolationHandler (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

/**
 * Smooths an entity toward positions received from the server over a few steps. Nothing
 * sends positions in the stand-ins, so {@link #interpolateTo} just records the target and
 * {@link #interpolate} moves the entity there.
 */
public class InterpolationHandler {
    protected final Entity entity;
    private final int steps;
    private Vec3 target;
    private int remaining;

    public InterpolationHandler(Entity entity) {
        this(entity, 3);
    }

    public InterpolationHandler(Entity entity, int steps) {
        this.entity = entity;
        this.steps = steps;
    }

    public void interpolateTo(Vec3 position) {
        target = position;
        remaining = steps;
    }

    public boolean hasActiveInterpolation() {
        return remaining > 0;
    }

    public void interpolate() {
        if (remaining <= 0 || target == null) return;
        Vec3 at = entity.position();
        Vec3 next = at.lerp(target, 1.0 / remaining);
        entity.setPos(next.x, next.y, next.z);
        remaining--;
    }

    public void cancel() {
        remaining = 0;
        target = null;
    }
}

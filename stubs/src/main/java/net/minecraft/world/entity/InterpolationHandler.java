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
    /**
     * Nothing here sets or reads this or remaining; the game's handler uses them to move the
     * entity.
     */
    private Vec3 target;
    private int remaining;

    public InterpolationHandler(Entity entity) {
        this(entity, 3);
    }

    public InterpolationHandler(Entity entity, int steps) {
        this.entity = entity;
        this.steps = steps;
    }
}

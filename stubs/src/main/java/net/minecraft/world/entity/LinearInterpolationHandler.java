// Stand-in for Minecraft's LinearInterpolationHandler (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

/** An interpolation handler moving in equal steps; the mod's non-living entities use it. */
public class LinearInterpolationHandler extends InterpolationHandler {
    private LinearInterpolationHandler(Entity entity) {
        super(entity, 3);
    }

    public static InterpolationHandler create(Entity entity) {
        return new LinearInterpolationHandler(entity);
    }
}

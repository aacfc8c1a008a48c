// Stand-in for Minecraft's EntityDimensions (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

/** An entity's box size; eye height defaults to 85% of the height. */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {

    public EntityDimensions(float width, float height, boolean fixed) {
        this(width, height, height * 0.85F, fixed);
    }

    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, false);
    }

    public EntityDimensions withEyeHeight(float eyeHeight) {
        return new EntityDimensions(width, height, eyeHeight, fixed);
    }
}

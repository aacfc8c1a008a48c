// Stand-in for Minecraft's HitResult (not served by any registry), written from the mod's callers.
package net.minecraft.world.phys;

/** Where a ray cast ended and what it hit. */
public abstract class HitResult {
    public enum Type {
        MISS, BLOCK, ENTITY
    }

    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }

    public abstract Type getType();
}

// Stand-in for Minecraft's CollisionContext (not served by any registry), written from the mod's callers.
package net.minecraft.world.phys.shapes;

/** Who is asking for a shape; the stand-in carries no entity, so every context is the same. */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {
    };

    static CollisionContext empty() {
        return EMPTY;
    }
}

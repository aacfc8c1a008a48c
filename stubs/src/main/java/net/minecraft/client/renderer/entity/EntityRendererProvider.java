// Stand-in for Minecraft's EntityRendererProvider (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Makes the renderer for an entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** What a renderer is built with. */
    class Context {
    }

    /**
     * Context is empty here, unlike Minecraft's.
     */
    EntityRenderer<T, ?> create(Context context);
}

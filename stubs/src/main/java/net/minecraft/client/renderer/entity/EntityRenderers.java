// Stand-in for Minecraft's EntityRenderers (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** The renderer provider of each entity type. */
public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    private EntityRenderers() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The provider for a type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRendererProvider<T> provider(EntityType<T> type) {
        return (EntityRendererProvider<T>) PROVIDERS.get(type);
    }
}

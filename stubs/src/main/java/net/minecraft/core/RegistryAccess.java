// Stand-in for Minecraft's RegistryAccess (not served by any registry), written from the mod's callers.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The registries a server or level can see, by registry key. */
public interface RegistryAccess {
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    /** The registry for {@code key}; throws IllegalStateException when there is none. */
    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.identifier()));
    }

    /** An access over these registries; a later registry with the same key replaces an earlier one. */
    static RegistryAccess of(Iterable<? extends Registry<?>> registries) {
        Map<Identifier, Registry<?>> byKey = new LinkedHashMap<>();
        for (Registry<?> r : registries) byKey.put(r.key().identifier(), r);
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) byKey.get(key.identifier()));
            }
        };
    }
}

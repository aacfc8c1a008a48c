// Stand-in for Minecraft's TagKey (not served by any registry), written from the mod's callers.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * The name of a tag in one registry. Members are bound on the registry itself
 * ({@link Registry#bindTag}); ask membership with {@link Registry#isInTag} or a holder's is(tag).
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.identifier() + " / " + location + "]";
    }
}

// Stand-in for Minecraft's Registry (not served by any registry), written from the mod's callers.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * A two-way map between ids and values, with tags. {@link MappedRegistry} is the implementation.
 * Lookups of an absent id give null / empty, except in a defaulted registry (blocks and items,
 * default "minecraft:air") where {@code getValue} gives the default value and {@code getKey} of
 * an unregistered value gives the default id.
 */
public interface Registry<T> extends HolderGetter<T>, Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** Adds {@code value} under {@code key}; throws IllegalStateException if the key or value is taken. */
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    Identifier getKey(T value);


    T getValue(Identifier id);

    Optional<T> getOptional(Identifier id);

    Optional<Holder.Reference<T>> get(Identifier id);

    boolean containsKey(Identifier id);

    Stream<T> stream();

    /** The registered holder for {@code value}, or a direct holder when it is not registered. */
    Holder<T> wrapAsHolder(T value);

    /** Sets the members of {@code tag}, replacing any earlier members. */
    void bindTag(TagKey<T> tag, Collection<? extends T> values);

    /** Whether {@code value} is a member of {@code tag}; an unbound tag is empty. */
    boolean isInTag(TagKey<T> tag, T value);

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return registry.register(key, value);
    }
}

// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.registry;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A value the library registers itself under "nerolandcore"; mods alias it by this entry. */
public final class CoreEntry<T> implements Supplier<T> {
    public static final String MOD_ID = "nerolandcore";

    private final Identifier id;
    private final T value;

    private CoreEntry(Identifier id, T value) {
        this.id = id;
        this.value = value;
    }

    /** Builds the value with its key and registers it at once. */
    public static <R, T extends R> CoreEntry<T> register(Registry<R> registry, String path, Function<ResourceKey<R>, T> factory) {
        ResourceKey<R> key = ResourceKey.create(registry.key(), Identifier.fromNamespaceAndPath(MOD_ID, path));
        T value = factory.apply(key);
        Registry.register(registry, key, value);
        return new CoreEntry<>(key.identifier(), value);
    }

    public Identifier id() {
        return id;
    }

    @Override
    public T get() {
        return value;
    }
}

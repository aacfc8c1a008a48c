/*
 * The contract every registry class in the mod registers through. get() asks the loader's Factory
 * for a provider bound to one registry and one mod id. The Factory is found through Services the
 * first time the Factory interface initializes. register() returns a RegistryEntry, whose value is
 * read through get() when first asked for. alias() wraps a value the core library registered so it
 * can be used like one of these entries, without registering anything.
 */
package za.co.weldedor.nerospace.registry;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import za.co.weldedor.nerolandcore.registry.CoreEntry;
import za.co.weldedor.nerospace.platform.Services;

/**
 * Registers a mod's values into one game registry, the loader's way: the loader side supplies the
 * {@link Factory} through {@link Services}. Several providers may serve the same registry.
 */
public interface RegistrationProvider<T> {
    /**
     * Every call makes a new provider through the factory, so two calls with the same registry
     * give two providers.
     */
    static <T> RegistrationProvider<T> get(ResourceKey<? extends Registry<T>> registry, String modId) {
        return Factory.INSTANCE.create(registry, modId);
    }

    /** A value the core library registered (a shared ore, say), seen as one of ours. */
    static <T> RegistryEntry<T> alias(CoreEntry<T> entry) {
        // The alias only forwards id() and get() to the core entry; it never registers anything
        // itself.
        return new RegistryEntry<>() {
            @Override
            public Identifier id() {
                return entry.id();
            }

            @Override
            public boolean isPresent() {
                // Always reports true, whether or not the core value has resolved yet.
                return true;
            }

            @Override
            public T get() {
                return entry.get();
            }
        };
    }

    /** Registers {@code modId:path}; the factory gets the entry's key. */
    <I extends T> RegistryEntry<I> register(String path, Function<ResourceKey<T>, ? extends I> factory);

    /** A registered value, resolved when first asked for. */
    interface RegistryEntry<T> extends Supplier<T> {
        /**
         * The value's full id, namespace and path.
         */
        Identifier id();

        /** Whether the value exists yet. */
        boolean isPresent();
    }

    /** Made by the loader side. */
    interface Factory {
        /**
         * Loaded through Services when Factory first initializes, which happens the first time
         * get() reaches it.
         */
        Factory INSTANCE = Services.load(Factory.class);

        <T> RegistrationProvider<T> create(ResourceKey<? extends Registry<T>> registry, String modId);
    }
}

/*
 * Makes registration providers that write straight into the game's built-in registries. create
 * looks up the target registry once; each register call builds the entry's key from the mod id and
 * path, makes the value from that key, registers it and returns an entry that holds the value.
 */
package za.co.weldedor.nerospace.fabric;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import za.co.weldedor.nerospace.registry.RegistrationProvider;

/** Fabric registers at once: each entry goes straight into its built-in registry. */
public final class FabricRegistrationFactory implements RegistrationProvider.Factory {
    @Override
    public <T> RegistrationProvider<T> create(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        // The lookup goes through the registry of registries by identifier, so the unchecked cast
        // rests on the key naming a registry of T.
        @SuppressWarnings("unchecked")
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(registryKey.identifier());
        // Only built-in registries are supported; any other key fails here when the provider is
        // created, not on the first register.
        if (registry == null) {
            throw new IllegalArgumentException("No built-in registry " + registryKey.identifier());
        }
        return new RegistrationProvider<>() {
            @Override
            public <I extends T> RegistrationProvider.RegistryEntry<I> register(String path,
                    Function<ResourceKey<T>, ? extends I> factory) {
                ResourceKey<T> key = ResourceKey.create(registry.key(), Identifier.fromNamespaceAndPath(modId, path));
                // The factory receives the key before registration, so the value can be built
                // knowing its own id.
                I value = factory.apply(key);
                Registry.register(registry, key, value);
                return new RegistrationProvider.RegistryEntry<>() {
                    @Override
                    public Identifier id() {
                        return key.identifier();
                    }

                    @Override
                    public boolean isPresent() {
                        // Always true: the value was registered before this entry was returned.
                        return true;
                    }

                    @Override
                    public I get() {
                        return value;
                    }
                };
            }
        };
    }
}

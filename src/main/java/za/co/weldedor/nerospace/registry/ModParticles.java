/*
 * Registers six parameterless particle types under the "nerospace" namespace through one shared
 * RegistrationProvider. Each entry is created by the register helper as an anonymous
 * SimpleParticleType subclass.
 */
package za.co.weldedor.nerospace.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;

/** Simple (no-parameter) particle types. */
public final class ModParticles {
    /**
     * Declared before the entries because their initializers call register, which reads this
     * field; static fields initialize in order, so placing it later would leave it null.
     */
    public static final RegistrationProvider<ParticleType<?>> PARTICLE_TYPES =
            RegistrationProvider.get(Registries.PARTICLE_TYPE, "nerospace");

    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> DUST
            = register("dust");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> ASH = register("ash");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> SPORE = register("spore");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> DIAMOND_DUST
            = register("diamond_dust");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> EMBER = register("ember");
    public static final RegistrationProvider.RegistryEntry<SimpleParticleType> NEBULA_MOTE
            = register("nebula_mote");

    /**
     * Mirrors the registered paths by hand, so adding a particle means updating both.
     */
    public static final String[] IDS = { "dust", "ash", "spore", "diamond_dust", "ember", "nebula_mote" };

    private static RegistrationProvider.RegistryEntry<SimpleParticleType> register(String path) {
        // The key argument is ignored.
        return PARTICLE_TYPES.register(path, key -> new SimpleParticleType(false) {});
    }

    private ModParticles() {}

    /**
     * Calling this forces class initialization, which runs every registration above.
     */
    public static void init() {}
}

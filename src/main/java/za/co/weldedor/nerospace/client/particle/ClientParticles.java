/*
 * Binds each of the six mod particle types to a factory that turns the game's sprite set for that
 * type into an AmbientParticle.Provider fixed to the matching Kind. The caller passes in the Sink,
 * so it decides where the pairings end up.
 */
package za.co.weldedor.nerospace.client.particle;

import java.util.function.Function;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

import za.co.weldedor.nerospace.registry.ModParticles;

/**
 * Wires the six ambience particle types to their provider.
 */
public final class ClientParticles {

    /** Narrow registration sink so the mapping can be driven without a live event. */
    public interface Sink {
        /**
         * The factory takes the SpriteSet the caller supplies for that type and returns the
         * provider that will build particles of that type.
         */
        void register(SimpleParticleType type,
                Function<SpriteSet, ParticleProvider<SimpleParticleType>> factory);
    }

    public static void registerAll(Sink sink) {
        // The Kind given to each provider sets that particle's lifetime, size, color ramp and
        // motion in AmbientParticle. A type paired with the wrong Kind would look and move like
        // another kind.
        sink.register(ModParticles.DUST.get(),
                s -> new AmbientParticle.Provider(s, AmbientParticle.Kind.DUST));
        sink.register(ModParticles.ASH.get(),
                s -> new AmbientParticle.Provider(s, AmbientParticle.Kind.ASH));
        sink.register(ModParticles.SPORE.get(),
                s -> new AmbientParticle.Provider(s, AmbientParticle.Kind.SPORE));
        sink.register(ModParticles.DIAMOND_DUST.get(),
                s -> new AmbientParticle.Provider(s, AmbientParticle.Kind.DIAMOND_DUST));
        sink.register(ModParticles.EMBER.get(),
                s -> new AmbientParticle.Provider(s, AmbientParticle.Kind.EMBER));
        sink.register(ModParticles.NEBULA_MOTE.get(),
                s -> new AmbientParticle.Provider(s, AmbientParticle.Kind.NEBULA_MOTE));
    }

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private ClientParticles() {
    }
}

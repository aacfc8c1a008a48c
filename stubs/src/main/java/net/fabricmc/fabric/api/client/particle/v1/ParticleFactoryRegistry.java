// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/**
 * Particle providers for mod particle types, handed to the running client's particle engine. The
 * sprite set holds one placeholder sprite named after the type (no atlas here).
 */
public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();

    private ParticleFactoryRegistry() {
    }

    public static ParticleFactoryRegistry getInstance() {
        return INSTANCE;
    }

    /** Builds the provider from the type's sprites; the client must exist. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleFactory<T> factory) {
        Minecraft mc = Minecraft.getInstance();
        // This stub throws when no client exists, whereas Fabric holds the registration until the
        // particle engine is ready.
        if (mc == null) throw new IllegalStateException("No client to register particle providers with");
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        SpriteSet sprites = SpriteSet.of(List.of(new TextureAtlasSprite(id)));
        mc.particleEngine.register(type, factory.create(new FabricSpriteProvider() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                return sprites.get(age, lifetime);
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(random);
            }

            @Override
            public TextureAtlasSprite first() {
                return sprites.first();
            }
        }));
    }

    @FunctionalInterface
    public interface PendingParticleFactory<T extends ParticleOptions> {
        ParticleProvider<T> create(FabricSpriteProvider provider);
    }
}

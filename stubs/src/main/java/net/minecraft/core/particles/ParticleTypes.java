// Stand-in for Minecraft's ParticleTypes (not served by any registry), written from the mod's callers.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** The vanilla particle types the mod names, registered in BuiltInRegistries.PARTICLE_TYPE. */
public final class ParticleTypes {
    /**
     * Minecraft's particle types each carry a codec and a stream codec for their options; these
     * anonymous stub types carry neither.
     */
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<BlockParticleOption>(false) {});
    public static final SimpleParticleType BUBBLE_COLUMN_UP = simple("bubble_column_up");
    public static final SimpleParticleType CLOUD = simple("cloud");
    public static final ParticleType<DustColorTransitionOptions> DUST_COLOR_TRANSITION =
            register("dust_color_transition", new ParticleType<DustColorTransitionOptions>(false) {});
    public static final SimpleParticleType ELECTRIC_SPARK = simple("electric_spark");
    public static final ParticleType<BlockParticleOption> FALLING_DUST = register("falling_dust", new ParticleType<BlockParticleOption>(false) {});
    public static final SimpleParticleType FLAME = simple("flame");
    public static final SimpleParticleType GLOW = simple("glow");
    public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
    public static final SimpleParticleType LARGE_SMOKE = simple("large_smoke");
    public static final SimpleParticleType SMOKE = simple("smoke");
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = simple("spore_blossom_air");

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String name) {
        return register(name, new SimpleParticleType(false));
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, type);
    }
}

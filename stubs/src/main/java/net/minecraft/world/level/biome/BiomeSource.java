// Stand-in for Minecraft's BiomeSource (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.biome;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;

/** Decides biomes for generation; subclasses give their codec and the biomes they may return. */
public abstract class BiomeSource {
    private Set<Holder<Biome>> possibleBiomes;

    protected abstract MapCodec<? extends BiomeSource> codec();

    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();

    /** The biome at a quart position (block coordinate >> 2). */
    public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);

    /** Every biome this source may return (collected once). */
    public Set<Holder<Biome>> possibleBiomes() {
        if (possibleBiomes == null) {
            possibleBiomes = collectPossibleBiomes().collect(Collectors.toUnmodifiableSet());
        }
        return possibleBiomes;
    }
}

// Stand-in for Minecraft's Biome (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

/**
 * A biome: the stand-in keeps only its base temperature. Biomes are data-driven in the game; here
 * one process-wide biome registry ({@link #REGISTRY}) holds them, and {@link #CODEC} reads and
 * writes a registered biome as its id.
 */
public class Biome {
    /** The biomes known to this process, under Registries.BIOME. */
    public static final Registry<Biome> REGISTRY = new MappedRegistry<>(Registries.BIOME);

    /** A registered biome as its id; unknown ids and unregistered biomes fail. */
    public static final Codec<Holder<Biome>> CODEC = Identifier.CODEC.comapFlatMap(
            id -> REGISTRY.get(id).<DataResult<Holder<Biome>>>map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown biome: " + id)),
            holder -> holder.unwrapKey().orElseThrow(() -> new IllegalStateException("Unregistered biome"))
                    .identifier());

    private final float baseTemperature;

    public Biome(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }
}

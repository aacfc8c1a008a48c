// Stand-in for Minecraft's BuiltInRegistries (not served by any registry), written from the mod's callers.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;

/**
 * The static registries, each also registered in {@link #REGISTRY} under its key. BLOCK and ITEM
 * default to "minecraft:air" (the air entries themselves are registered by Blocks / Items).
 */
public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));

    private static final Identifier AIR = Identifier.withDefaultNamespace("air");

    public static final Registry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK, AIR));
    public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM, AIR));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));
    /**
     * FLUID and ENTITY_TYPE are plain registries here, so unknown ids give null. In the game they
     * are defaulted to minecraft:empty and minecraft:pig.
     */
    public static final Registry<Fluid> FLUID = add(new MappedRegistry<>(Registries.FLUID));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(new MappedRegistry<>(Registries.PARTICLE_TYPE));
    public static final Registry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(new MappedRegistry<>(Registries.RECIPE_SERIALIZER));
    /**
     * This holds feature codecs, while the game's feature registry holds Feature instances.
     */
    public static final Registry<MapCodec<? extends Feature>> FEATURE = add(new MappedRegistry<>(Registries.FEATURE));
    public static final Registry<MapCodec<? extends BiomeSource>> BIOME_SOURCE = add(new MappedRegistry<>(Registries.BIOME_SOURCE));

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> add(Registry<T> registry) {
        Registry.register(REGISTRY, registry.key().identifier(), registry);
        return registry;
    }
}

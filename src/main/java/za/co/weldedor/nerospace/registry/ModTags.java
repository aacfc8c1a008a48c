/*
 * Creates tag keys for the block, biome and entity-type registries, all in the nerospace
 * namespace. Creating a key does not decide membership; the members come from tag data. Each
 * nested class covers one registry and builds its keys with its own tag helper, which turns a path
 * into an id through the shared id() method.
 */
package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;

/** The mod's tags; their members are data (data/nerospace/tags). */
public final class ModTags {
    private ModTags() {
    }

    /**
     * The namespace is written out here rather than read from the mod id constant.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("nerospace", path);
    }

    /**
     * Block tags.
     */
    public static final class Blocks {
        public static final TagKey<net.minecraft.world.level.block.Block> AIRTIGHT = tag("airtight");
        public static final TagKey<net.minecraft.world.level.block.Block> BEAM_REFRACTORS = tag("beam_refractors");
        public static final TagKey<net.minecraft.world.level.block.Block> EUROPA_FRACTURE_REPLACEABLE = tag("europa_fracture_replaceable");
        public static final TagKey<net.minecraft.world.level.block.Block> EUROPA_HEAT_SOURCES = tag("europa_heat_sources");
        public static final TagKey<net.minecraft.world.level.block.Block> LIGHTNING_SAFE = tag("lightning_safe");
        public static final TagKey<net.minecraft.world.level.block.Block> ORES = tag("ores");
        public static final TagKey<net.minecraft.world.level.block.Block> OXYGEN_LEAKS = tag("oxygen_leaks");
        public static final TagKey<net.minecraft.world.level.block.Block> OXYGEN_SEALING = tag("oxygen_sealing");
        public static final TagKey<net.minecraft.world.level.block.Block> RADIATION_SHADE = tag("radiation_shade");
        public static final TagKey<net.minecraft.world.level.block.Block> XERTZ_ROOTABLE = tag("xertz_rootable");

        private Blocks() {
        }

        /**
         * Files the id under Registries.BLOCK.
         */
        private static TagKey<net.minecraft.world.level.block.Block> tag(String path) {
            return TagKey.create(Registries.BLOCK, id(path));
        }
    }

    /**
     * Biome tags, one per hazard: cold, mild cold, heat and radiation.
     */
    public static final class Biomes {
        public static final TagKey<Biome> HAZARD_COLD = tag("hazard_cold");
        public static final TagKey<Biome> HAZARD_COLD_MILD = tag("hazard_cold_mild");
        public static final TagKey<Biome> HAZARD_HEAT = tag("hazard_heat");
        public static final TagKey<Biome> HAZARD_RADIATION = tag("hazard_radiation");

        private Biomes() {
        }

        /**
         * Files the id under Registries.BIOME.
         */
        private static TagKey<Biome> tag(String path) {
            return TagKey.create(Registries.BIOME, id(path));
        }
    }

    public static final class EntityTypes {
        /**
         * The only entity-type tag, so it is created inline without a helper.
         */
        public static final TagKey<EntityType<?>> NATIVE_FAUNA = TagKey.create(Registries.ENTITY_TYPE, id("native_fauna"));

        private EntityTypes() {
        }
    }
}

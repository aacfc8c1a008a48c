package za.co.weldedor.nerospace.world.planet.greenxertz;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerospace.block.CappedSpreadBlock;
import za.co.weldedor.nerospace.block.rules.SporeSpreadRules;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModFeatures;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.world.planet.greenxertz.block.BioBarkLogBlock;
import za.co.weldedor.nerospace.world.planet.greenxertz.block.GlowcapFungusBlock;
import za.co.weldedor.nerospace.world.planet.greenxertz.block.SporePodBlock;
import za.co.weldedor.nerospace.world.planet.greenxertz.block.XertzVineBlock;
import za.co.weldedor.nerospace.world.planet.greenxertz.world.GiantGlowcapFeature;

/**
 * Registers the Greenxertz blocks, items and feature types through {@link RegistrationProvider}.
 * The Amber Sap entries <em>alias</em> the shared {@link CoreOres} instances instead of registering
 * new ones.
 */
public final class GreenxertzContent {

    /**
     * Holds only static registry entries and is never instantiated.
     */
    private GreenxertzContent() {}

    // --- Blocks: owned here -------------------------------------------------------------------

    /** Xertz Soil — moist loam loaded with spores and fine root-hair. */
    public static final RegistrationProvider.RegistryEntry<Block> XERTZ_SOIL = ModBlocks.BLOCKS.register(
            "xertz_soil",
            key -> new Block(props(key)
                    .mapColor(MapColor.DIRT)
                    .strength(0.5F, 0.5F)
                    .sound(SoundType.ROOTED_DIRT)));

    /** Bio-Bark log. */
    public static final RegistrationProvider.RegistryEntry<BioBarkLogBlock> BIO_BARK_LOG = ModBlocks.BLOCKS.register(
            "bio_bark_log",
            key -> new BioBarkLogBlock(props(key)
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(2.0F, 2.0F)
                    .sound(SoundType.WOOD)));

    /** Stripped Bio-Bark log — waking from a full sleep near one heals (see {@link BioBarkHeal}). */
    public static final RegistrationProvider.RegistryEntry<RotatedPillarBlock> STRIPPED_BIO_BARK_LOG = ModBlocks.BLOCKS.register(
            "stripped_bio_bark_log",
            key -> new RotatedPillarBlock(props(key)
                    .mapColor(MapColor.WOOD)
                    .strength(2.0F, 2.0F)
                    .sound(SoundType.WOOD)));

    /** Xertz Vine — the randomly ticking, non-colliding vine cover. */
    public static final RegistrationProvider.RegistryEntry<XertzVineBlock> XERTZ_VINE = ModBlocks.BLOCKS.register(
            "xertz_vine",
            key -> new XertzVineBlock(props(key)
                    .mapColor(MapColor.COLOR_GREEN)
                    .strength(0.2F, 0.2F)
                    .noCollision()
                    .noOcclusion()
                    .randomTicks()
                    .sound(SoundType.WEEPING_VINES)));

    /** Spore Moss — the faintly glowing capped spreader. */
    public static final RegistrationProvider.RegistryEntry<CappedSpreadBlock> SPORE_MOSS = ModBlocks.BLOCKS.register(
            "spore_moss",
            key -> new CappedSpreadBlock(props(key)
                    .mapColor(MapColor.COLOR_LIGHT_GREEN)
                    .strength(0.1F, 0.1F)
                    .randomTicks()
                    .sound(SoundType.MOSS_CARPET)
                    .lightLevel(s -> SporeSpreadRules.LIGHT)));

    /** Glowcap Fungus — short bioluminescent cap. */
    public static final RegistrationProvider.RegistryEntry<GlowcapFungusBlock> GLOWCAP_FUNGUS = ModBlocks.BLOCKS.register(
            "glowcap_fungus",
            key -> new GlowcapFungusBlock(props(key)
                    .mapColor(MapColor.COLOR_LIGHT_GREEN)
                    .instabreak()
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.FUNGUS)
                    .lightLevel(s -> 12)));

    /** Glowcap Block — the light-emitting glowcap mycelium block. */
    public static final RegistrationProvider.RegistryEntry<Block> GLOWCAP_BLOCK = ModBlocks.BLOCKS.register(
            "glowcap_block",
            key -> new Block(props(key)
                    .mapColor(MapColor.COLOR_LIGHT_GREEN)
                    .strength(0.3F, 0.3F)
                    .sound(SoundType.FUNGUS)
                    .lightLevel(s -> 10)));

    /** Spore Pod — the block a {@link SporeBombItem} places and bursts. */
    public static final RegistrationProvider.RegistryEntry<SporePodBlock> SPORE_POD = ModBlocks.BLOCKS.register(
            "spore_pod",
            key -> new SporePodBlock(props(key)
                    .mapColor(MapColor.COLOR_PINK)
                    .strength(0.3F, 0.3F)
                    .noCollision()
                    .noOcclusion()
                    .sound(SoundType.FUNGUS)));

    // --- Blocks: aliased from CoreOres ---------------------------------------------------------

    /** Amber Sap ore — alias of the shared {@link CoreOres#AMBER_SAP_ORE}. */
    public static final RegistrationProvider.RegistryEntry<Block> AMBER_SAP_ORE = RegistrationProvider.alias(CoreOres.AMBER_SAP_ORE);

    // --- Items: BlockItems ---------------------------------------------------------------------

    public static final RegistrationProvider.RegistryEntry<BlockItem> XERTZ_SOIL_ITEM = blockItem("xertz_soil", XERTZ_SOIL);
    /**
     * Each BlockItem is registered under the same name as its block, so block and item share one
     * id. Renaming one without the other splits them.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> BIO_BARK_LOG_ITEM = blockItem("bio_bark_log", BIO_BARK_LOG);
    /**
     * BioBarkHeal checks for the block form of this log, not the item.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> STRIPPED_BIO_BARK_LOG_ITEM = blockItem("stripped_bio_bark_log", STRIPPED_BIO_BARK_LOG);
    public static final RegistrationProvider.RegistryEntry<BlockItem> XERTZ_VINE_ITEM = blockItem("xertz_vine", XERTZ_VINE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> SPORE_MOSS_ITEM = blockItem("spore_moss", SPORE_MOSS);
    public static final RegistrationProvider.RegistryEntry<BlockItem> GLOWCAP_FUNGUS_ITEM = blockItem("glowcap_fungus", GLOWCAP_FUNGUS);
    public static final RegistrationProvider.RegistryEntry<BlockItem> GLOWCAP_BLOCK_ITEM = blockItem("glowcap_block", GLOWCAP_BLOCK);
    public static final RegistrationProvider.RegistryEntry<BlockItem> SPORE_POD_ITEM = blockItem("spore_pod", SPORE_POD);

    /** Amber Sap ore — alias of the shared {@link CoreOres#AMBER_SAP_ORE_ITEM}. */
    public static final RegistrationProvider.RegistryEntry<BlockItem> AMBER_SAP_ORE_ITEM = RegistrationProvider.alias(CoreOres.AMBER_SAP_ORE_ITEM);

    // --- Items: loot / special -----------------------------------------------------------------

    /** Amber Sap item — alias of the shared {@link CoreOres#AMBER_SAP}. */
    public static final RegistrationProvider.RegistryEntry<Item> AMBER_SAP = RegistrationProvider.alias(CoreOres.AMBER_SAP);

    /**
     * Plain item with default properties and no block behind it.
     */
    public static final RegistrationProvider.RegistryEntry<Item> XERTZ_FIBRE = item("xertz_fibre");

    /** Hand-thrown Spore Bomb — places and bursts a Spore Pod. */
    public static final RegistrationProvider.RegistryEntry<SporeBombItem> SPORE_BOMB = ModItems.ITEMS.register(
            "spore_bomb",
            key -> new SporeBombItem(new Item.Properties().setId(key).stacksTo(16)));

    /** Greenxertz Giant Glowcap — the large mushroom tree feature type. */
    public static final RegistrationProvider.RegistryEntry<MapCodec<GiantGlowcapFeature>> GIANT_GLOWCAP_FEATURE =
            ModFeatures.FEATURE_TYPES.register("greenxertz_giant_glowcap", key -> GiantGlowcapFeature.CODEC);

    /** No-op; calling it loads this class so its entries get registered. */
    public static void init() {}

    /** The creative-tab contents — every Greenxertz player-facing item this module registers + aliases. */
    public static List<Supplier<? extends ItemLike>> creativeContents() {
        // Entries keep insertion order: block items first, then the ModItems ores, then loose
        // items.
        List<Supplier<? extends ItemLike>> out = new ArrayList<>();
        out.add(XERTZ_SOIL_ITEM);
        out.add(BIO_BARK_LOG_ITEM);
        out.add(STRIPPED_BIO_BARK_LOG_ITEM);
        out.add(XERTZ_VINE_ITEM);
        out.add(SPORE_MOSS_ITEM);
        out.add(GLOWCAP_FUNGUS_ITEM);
        out.add(GLOWCAP_BLOCK_ITEM);
        out.add(SPORE_POD_ITEM);
        out.add(AMBER_SAP_ORE_ITEM); // shared CoreOres alias
        // Greenxertz ores registered in ModItems.
        out.add(ModItems.NEROSTEEL_ORE_ITEM);
        out.add(ModItems.XERTZ_QUARTZ_ORE_ITEM);
        out.add(AMBER_SAP); // shared CoreOres alias
        out.add(XERTZ_FIBRE);
        // The Spore Bomb stacks to 16; the other entries use default stack sizes.
        out.add(SPORE_BOMB);
        // Read-only view, so callers cannot add or remove entries. A fresh list is built on every
        // call.
        return Collections.unmodifiableList(out);
    }

    // --- Helpers -------------------------------------------------------------------------------

    private static BlockBehaviour.Properties props(ResourceKey<Block> key) {
        // The registry key is put on the properties so the block built from them carries its own
        // id.
        return BlockBehaviour.Properties.of().setId(key);
    }

    private static RegistrationProvider.RegistryEntry<BlockItem> blockItem(String name, RegistrationProvider.RegistryEntry<? extends Block> block) {
        // block.get() sits inside the item factory, so the block is looked up only when the item
        // is built, not when this field is initialised.
        return ModItems.ITEMS.register(name, key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }

    private static RegistrationProvider.RegistryEntry<Item> item(String name) {
        // Plain item with only its id set.
        return ModItems.ITEMS.register(name, key -> new Item(new Item.Properties().setId(key)));
    }
}

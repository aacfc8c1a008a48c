/*
 * Registers Cindara's blocks, their block items and two loose items through the shared ModBlocks
 * and ModItems registries, and lists them for the creative tab. Every entry is a static field
 * whose initializer passes a name and a factory lambda to register. The factories build their
 * properties through props, blockItem or item, each of which sets the key that the registry passes
 * in. Loading the class, for example by calling init, runs every registration in field order, with
 * blocks before items.
 */
package za.co.weldedor.nerospace.world.planet.cindara;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerospace.block.IgnitingCrustBlock;
import za.co.weldedor.nerospace.block.QuenchableHazardBlock;
import za.co.weldedor.nerospace.block.SoftStoneBlock;
import za.co.weldedor.nerospace.block.WeatherLayerBlock;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.world.planet.cindara.block.MagmaGlassBlock;

/**
 * Centralized registration for Cindara-exclusive blocks, items and misc. Each block and
 * block item is registered with an explicit {@link ResourceKey} id.
 */
public final class CindaraContent {
    private CindaraContent() {}

    /**
     * The body is empty, but in Java a call still forces class initialization, which runs each
     * register call in the field initializers.
     */
    public static void init() {}

    // --- Biome palette -----------------------------------------------------

    /** The common Cindara rock. */
    public static final RegistrationProvider.RegistryEntry<SoftStoneBlock> ASHSTONE = ModBlocks.BLOCKS.register("ashstone", key -> new SoftStoneBlock(
            props(key).mapColor(MapColor.TERRACOTTA_BLACK).strength(1.2F, 3.0F)
                    .requiresCorrectToolForDrops().sound(SoundType.STONE)));

    /**
     * Glows at light level 3 in every state. The ASHSTONE supplier reads that block's default
     * state only when it is called, not while this factory runs.
     */
    public static final RegistrationProvider.RegistryEntry<QuenchableHazardBlock> EMBER_CRACKED_ASHSTONE = ModBlocks.BLOCKS.register("ember_cracked_ashstone", key -> new QuenchableHazardBlock(
            props(key).mapColor(MapColor.TERRACOTTA_BLACK).strength(1.5F, 3.0F)
                    .requiresCorrectToolForDrops().sound(SoundType.STONE).lightLevel(s -> 3),
            () -> CindaraContent.ASHSTONE.get().defaultBlockState()));

    /** Hard set-piece rock. */
    public static final RegistrationProvider.RegistryEntry<Block> BASALT_SPIRE = ModBlocks.BLOCKS.register("basalt_spire", key -> new Block(
            props(key).mapColor(MapColor.COLOR_BLACK).strength(3.0F, 9.0F)
                    .requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)));

    /** Translucent glowing Cindara glass. */
    public static final RegistrationProvider.RegistryEntry<MagmaGlassBlock> MAGMA_GLASS = ModBlocks.BLOCKS.register("magma_glass", key -> new MagmaGlassBlock(
            props(key).mapColor(MapColor.COLOR_ORANGE).strength(0.4F, 1200.0F)
                    .sound(SoundType.GLASS).lightLevel(s -> 7)
                    .noOcclusion().isRedstoneConductor((s, l, p) -> false).isSuffocating((s, l, p) -> false)));

    // --- Ash fall ----------------------------------------------------------

    /** The thin ash layer laid down during ash fall. */
    public static final RegistrationProvider.RegistryEntry<WeatherLayerBlock> ASH_LAYER = ModBlocks.BLOCKS.register("ash_layer", key -> new WeatherLayerBlock(
            props(key).mapColor(MapColor.TERRACOTTA_GRAY).replaceable().forceSolidOff()
                    .randomTicks().strength(0.1F).requiresCorrectToolForDrops().sound(SoundType.SNOW)));

    // --- Flammable content -------------------------------------------------

    /** Lava-ignitable sulfur crust. */
    public static final RegistrationProvider.RegistryEntry<IgnitingCrustBlock> SULFUR_CRUST = ModBlocks.BLOCKS.register("sulfur_crust", key -> new IgnitingCrustBlock(
            props(key).mapColor(MapColor.COLOR_YELLOW).strength(0.6F, 0.6F)
                    .sound(SoundType.SAND).ignitedByLava(),
            () -> CindaraContent.ASHSTONE.get().defaultBlockState()));

    // --- Block items -------------------------------------------------------

    public static final RegistrationProvider.RegistryEntry<BlockItem> ASHSTONE_ITEM = blockItem(
            "ashstone", CindaraContent.ASHSTONE);
    /**
     * These fields must stay below the block fields: blockItem receives the block entry as an
     * argument, and a static field that is not yet initialized would still be null. Each item
     * takes its block's name.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> EMBER_CRACKED_ASHSTONE_ITEM = blockItem(
            "ember_cracked_ashstone", CindaraContent.EMBER_CRACKED_ASHSTONE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> BASALT_SPIRE_ITEM = blockItem(
            "basalt_spire", CindaraContent.BASALT_SPIRE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> MAGMA_GLASS_ITEM = blockItem(
            "magma_glass", CindaraContent.MAGMA_GLASS);
    public static final RegistrationProvider.RegistryEntry<BlockItem> ASH_LAYER_ITEM = blockItem(
            "ash_layer", CindaraContent.ASH_LAYER);
    public static final RegistrationProvider.RegistryEntry<BlockItem> SULFUR_CRUST_ITEM = blockItem(
            "sulfur_crust", CindaraContent.SULFUR_CRUST);

    // --- Misc items --------------------------------------------------------

    public static final RegistrationProvider.RegistryEntry<Item> ASH_DUST = item("ash_dust");
    /**
     * Like ASH_DUST, a plain item with no properties beyond its id.
     */
    public static final RegistrationProvider.RegistryEntry<Item> SULFUR = item("sulfur");

    /** Creative-tab content. The cindrite items live in {@link za.co.weldedor.nerospace.registry.ModItems}. */
    public static List<java.util.function.Supplier<? extends ItemLike>> creativeContents() {
        // List.of keeps this order and cannot be modified. The entries are suppliers, so building
        // the list resolves no block or item.
        return List.of(
                ASHSTONE_ITEM, EMBER_CRACKED_ASHSTONE_ITEM, BASALT_SPIRE_ITEM,
                MAGMA_GLASS_ITEM, ASH_LAYER_ITEM, SULFUR_CRUST_ITEM,
                ModItems.CINDRITE_ORE_ITEM, ModItems.CINDRITE_BLOCK_ITEM,
                ASH_DUST, SULFUR, ModItems.CINDRITE);
    }

    /**
     * A fresh Properties builder on each call, so settings chained onto one block never carry into
     * another; setId stamps it with the key the registry passes to the factory.
     */
    private static net.minecraft.world.level.block.state.BlockBehaviour.Properties props(ResourceKey<Block> key) {
        return net.minecraft.world.level.block.state.BlockBehaviour.Properties.of().setId(key);
    }

    /**
     * block.get() runs inside the factory, so the block is looked up when the registry builds the
     * item, not when this helper is called.
     */
    private static RegistrationProvider.RegistryEntry<BlockItem> blockItem(String name, RegistrationProvider.RegistryEntry<? extends Block> block) {
        return ModItems.ITEMS.register(name, key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }

    /**
     * A plain item whose only property is its id.
     */
    private static RegistrationProvider.RegistryEntry<Item> item(String name) {
        return ModItems.ITEMS.register(name, key ->
                new Item(new Item.Properties().setId(key)));
    }
}

/*
 * Registers Titan's blocks, items, entity types and spawn eggs as static final fields, so the
 * registrations run in declaration order when the class first loads; init exists only to cause
 * that load. Each entry is made by a factory that receives its registry key, and the block and
 * item helpers set that key on the properties before construction. Fields that read another entry,
 * such as the sand's block item and both spawn eggs, must be declared below the entry they read.
 */
package za.co.weldedor.nerospace.world.planet.titan;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import za.co.weldedor.nerospace.item.NerospaceSpawnEggItem;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.fluid.ModFluids;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.world.planet.titan.block.MethaneLiquidBlock;
import za.co.weldedor.nerospace.world.planet.titan.block.TholinSandBlock;
import za.co.weldedor.nerospace.world.planet.titan.entity.DuneDrifter;
import za.co.weldedor.nerospace.world.planet.titan.entity.MethaneSkimmer;

/**
 * Titan's blocks, items and creatures.
 */
public final class TitanContent {

    // -- Blocks ---------------------------------------------------------------

    /** Dark organic dune sand; falls like sand. */
    public static final RegistrationProvider.RegistryEntry<TholinSandBlock> THOLIN_SAND = block("tholin_sand",
            TholinSandBlock::new,
            p -> p.mapColor(MapColor.TERRACOTTA_BROWN).strength(0.5F).sound(SoundType.SAND));
    /**
     * The lakes' liquid methane: no collision, no loot, no block item. The fluid comes from
     * ModFluids and is read only when the block is built.
     */
    public static final RegistrationProvider.RegistryEntry<MethaneLiquidBlock> METHANE = block("methane",
            p -> new MethaneLiquidBlock(ModFluids.METHANE.get(), p),
            p -> p.mapColor(MapColor.COLOR_ORANGE).strength(100.0F).noCollision().replaceable()
                    .noLootTable().liquid().pushReaction(PushReaction.DESTROY));

    // -- Items ----------------------------------------------------------------

    public static final RegistrationProvider.RegistryEntry<BlockItem> THOLIN_SAND_ITEM = blockItem("tholin_sand", THOLIN_SAND);
    /** Ground tholin; the creatures' breeding food. */
    public static final RegistrationProvider.RegistryEntry<Item> THOLIN_RESIN = item("tholin_resin", Item::new);

    // -- Creatures ------------------------------------------------------------

    /** {@code nerospace:methane_skimmer}, which rides the methane lakes. */
    public static final RegistrationProvider.RegistryEntry<EntityType<MethaneSkimmer>> METHANE_SKIMMER =
            ModEntities.ENTITY_TYPES.register("methane_skimmer",
                    key -> EntityType.Builder.of(MethaneSkimmer::new, MobCategory.CREATURE)
                            .sized(0.9F, 1.2F).eyeHeight(1.0F).clientTrackingRange(8).build(key));
    /**
     * Must stay below METHANE_SKIMMER, whose entry the egg captures when this field initialises.
     */
    public static final RegistrationProvider.RegistryEntry<Item> METHANE_SKIMMER_SPAWN_EGG = ModItems.ITEMS.register(
            "methane_skimmer_spawn_egg",
            key -> new NerospaceSpawnEggItem(new Item.Properties().setId(key), METHANE_SKIMMER));
    /** {@code nerospace:dune_drifter}, a light floater of the dunes. */
    public static final RegistrationProvider.RegistryEntry<EntityType<DuneDrifter>> DUNE_DRIFTER =
            ModEntities.ENTITY_TYPES.register("dune_drifter",
                    key -> EntityType.Builder.of(DuneDrifter::new, MobCategory.CREATURE)
                            .sized(0.6F, 0.6F).eyeHeight(0.4F).clientTrackingRange(8).build(key));
    /**
     * This field must stay below DUNE_DRIFTER for the same reason as the skimmer's egg, since this
     * egg holds the DUNE_DRIFTER entry.
     */
    public static final RegistrationProvider.RegistryEntry<Item> DUNE_DRIFTER_SPAWN_EGG = ModItems.ITEMS.register(
            "dune_drifter_spawn_egg",
            key -> new NerospaceSpawnEggItem(new Item.Properties().setId(key), DUNE_DRIFTER));

    /**
     * Holds only static registrations; never instantiated.
     */
    private TitanContent() {
    }

    /** Called to load this class so its static registrations run. */
    public static void init() {
    }

    /**
     * Items shown in the creative tab. The liquid has no item; eggs are not listed.
     */
    public static List<Supplier<? extends ItemLike>> creativeContents() {
        // The list holds the entries themselves as suppliers, so building it calls get on none of
        // them. The result is immutable.
        return List.of(THOLIN_SAND_ITEM, THOLIN_RESIN);
    }

    // -- Registration helpers -------------------------------------------------

    /**
     * Registers a block. The registry key is set on the properties before the
     * factory builds the block.
     */
    private static <B extends Block> RegistrationProvider.RegistryEntry<B> block(String name,
            Function<BlockBehaviour.Properties, B> factory, UnaryOperator<BlockBehaviour.Properties> props) {
        // The properties are created, tagged with the key, and passed through props before factory
        // sees them. So props always adds to properties that already carry the key, and factory
        // never receives the bare properties.
        return ModBlocks.BLOCKS.register(name,
                key -> factory.apply(props.apply(BlockBehaviour.Properties.of().setId(key))));
    }

    /**
     * The item's name is passed separately from the block, so nothing forces the two to match;
     * THOLIN_SAND_ITEM happens to use the block's own name.
     */
    private static RegistrationProvider.RegistryEntry<BlockItem> blockItem(String name,
            RegistrationProvider.RegistryEntry<? extends Block> block) {
        // block.get() runs inside the factory, so the block only needs to exist when the item is
        // built.
        return ModItems.ITEMS.register(name,
                key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }

    /**
     * This follows the same pattern as block but has no hook for adjusting properties.
     */
    private static <I extends Item> RegistrationProvider.RegistryEntry<I> item(String name,
            Function<Item.Properties, I> factory) {
        // The factory always receives fresh Item.Properties that carry only the key.
        return ModItems.ITEMS.register(name,
                key -> factory.apply(new Item.Properties().setId(key)));
    }
}

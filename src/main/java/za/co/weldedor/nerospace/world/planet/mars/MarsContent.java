/*
 * Registers Mars blocks, block items, plain items, the rover item, entity types and a spawn egg as
 * static fields, each through a deferred registry entry. Registration happens during class
 * initialisation, so calling the empty init method is enough to trigger it, and fields run in the
 * order they are written. Block items resolve their block only inside the registry factory,
 * through the entry's get. Item fields that read another field directly, such as the strata items
 * reading STRATA, must stay below that field. creativeContents assembles the ordered creative tab
 * list from the item entries.
 */
package za.co.weldedor.nerospace.world.planet.mars;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerospace.block.ContactHazardBlock;
import za.co.weldedor.nerospace.block.DriftingBlock;
import za.co.weldedor.nerospace.block.DryIceBlock;
import za.co.weldedor.nerospace.block.PillarGrowthBlock;
import za.co.weldedor.nerospace.block.rules.StrataRules;
import za.co.weldedor.nerospace.item.NerospaceSpawnEggItem;
import za.co.weldedor.nerospace.item.RoverItem;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.registry.RegistrationProvider.RegistryEntry;
import za.co.weldedor.nerospace.world.planet.mars.block.StrataBlock;
import za.co.weldedor.nerospace.world.planet.mars.entity.DustDevil;
import za.co.weldedor.nerospace.world.planet.mars.entity.DustStrider;
import za.co.weldedor.nerospace.world.planet.mars.entity.SalvageDrone;

/**
 * Mars content: blocks, items, entity types and the rover.
 */
public final class MarsContent {

    private MarsContent() {}

    /**
     * Every block's properties start here so the registry key is set as the block id before
     * colour, strength and sound are chained on.
     */
    private static BlockBehaviour.Properties props(ResourceKey<Block> key) {
        return BlockBehaviour.Properties.of().setId(key);
    }

    // --- blocks -------------------------------------------------------

    public static final RegistryEntry<DriftingBlock> RED_REGOLITH =
            ModBlocks.BLOCKS.register("red_regolith", key -> new DriftingBlock(
                    props(key).mapColor(MapColor.TERRACOTTA_ORANGE)
                            .strength(0.5F, 0.5F).sound(SoundType.SAND)));

    /**
     * The two strength values are hardness and blast resistance, and this block drops nothing
     * unless mined with the correct tool.
     */
    public static final RegistryEntry<Block> MARTIAN_SANDSTONE =
            ModBlocks.BLOCKS.register("martian_sandstone", key -> new Block(
                    props(key).mapColor(MapColor.COLOR_ORANGE).strength(0.8F, 0.8F)
                            .requiresCorrectToolForDrops().sound(SoundType.STONE)));

    /** Mars's four strata variants, named by {@code StrataRules}. */
    public static final List<RegistryEntry<StrataBlock>> STRATA = strata();

    /**
     * Registers one strata block for each index from 0 up to StrataRules.COUNT, taking each
     * registry name from StrataRules.variantFor. It runs while the STRATA field initialises, so
     * STRATA is filled before any item code reads it.
     */
    private static List<RegistryEntry<StrataBlock>> strata() {
        var out = new ArrayList<RegistryEntry<StrataBlock>>(StrataRules.COUNT);
        for (int i = 0; i < StrataRules.COUNT; i++) {
            // Every variant shares the same properties; only the registry name differs between
            // indices.
            out.add(ModBlocks.BLOCKS.register(
                    StrataRules.variantFor(i),
                    key -> new StrataBlock(
                            props(key).mapColor(MapColor.COLOR_ORANGE)
                                    .strength(0.8F, 0.8F)
                                    .requiresCorrectToolForDrops()
                                    .sound(SoundType.STONE))));
        }
        // The list is read-only, so no other code can add or reorder variants after registration.
        return Collections.unmodifiableList(out);
    }

    /** Basalt column, a pillar-growth block. */
    public static final RegistryEntry<PillarGrowthBlock> BASALT_COLUMN =
            ModBlocks.BLOCKS.register("basalt_column", key -> new PillarGrowthBlock(
                    props(key).mapColor(MapColor.TERRACOTTA_BROWN).strength(1.5F, 6.0F)
                            .requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)));

    /**
     * Unlike the sandstone, this block has no correct-tool requirement, so it drops its loot
     * whatever it is mined with.
     */
    public static final RegistryEntry<Block> DUST_DEVIL_PIT =
            ModBlocks.BLOCKS.register("dust_devil_pit", key -> new Block(
                    props(key).mapColor(MapColor.TERRACOTTA_ORANGE).strength(0.5F, 0.5F)
                            .sound(SoundType.SAND)));

    /** Dry ice, a random-ticking block. */
    public static final RegistryEntry<DryIceBlock> DRY_ICE =
            ModBlocks.BLOCKS.register("dry_ice", key -> new DryIceBlock(
                    props(key).mapColor(MapColor.ICE).strength(0.5F, 0.5F)
                            .randomTicks().sound(SoundType.GLASS).noOcclusion()));

    /** Hematite ore aliases the shared CoreOres block. */
    public static final RegistryEntry<Block> HEMATITE_ORE =
            RegistrationProvider.alias(CoreOres.HEMATITE_ORE);

    /**
     * Touching this block applies the poison hazard handled by ContactHazardBlock.
     */
    public static final RegistryEntry<ContactHazardBlock> PERCHLORATE_CRUST =
            ModBlocks.BLOCKS.register("perchlorate_crust", key -> new ContactHazardBlock(
                    props(key).mapColor(MapColor.TERRACOTTA_WHITE).strength(0.7F, 0.7F)
                            .sound(SoundType.SAND), ContactHazardBlock.Hazard.POISON));

    // --- items --------------------------------------------------------

    public static final RegistryEntry<BlockItem> RED_REGOLITH_ITEM =
            blockItem("red_regolith", RED_REGOLITH);
    /**
     * Each block item registers under the same name as its block.
     */
    public static final RegistryEntry<BlockItem> MARTIAN_SANDSTONE_ITEM =
            blockItem("martian_sandstone", MARTIAN_SANDSTONE);
    /**
     * This field reads STRATA.get(i), so it must stay below STRATA; moved above it, STRATA would
     * still be null during class initialisation.
     */
    public static final List<RegistryEntry<BlockItem>> STRATA_ITEMS = strataItems();

    /**
     * Pairs index i with STRATA.get(i) under the same variant name, so each strata item matches
     * its block one to one.
     */
    private static List<RegistryEntry<BlockItem>> strataItems() {
        var out = new ArrayList<RegistryEntry<BlockItem>>(StrataRules.COUNT);
        for (int i = 0; i < StrataRules.COUNT; i++) {
            out.add(blockItem(
                    StrataRules.variantFor(i),
                    STRATA.get(i)));
        }
        return Collections.unmodifiableList(out);
    }
    public static final RegistryEntry<BlockItem> BASALT_COLUMN_ITEM =
            blockItem("basalt_column", BASALT_COLUMN);
    public static final RegistryEntry<BlockItem> DUST_DEVIL_PIT_ITEM =
            blockItem("dust_devil_pit", DUST_DEVIL_PIT);
    public static final RegistryEntry<BlockItem> DRY_ICE_ITEM =
            blockItem("dry_ice", DRY_ICE);
    /**
     * Like the hematite ore block, this item aliases the shared CoreOres entry and registers
     * nothing new.
     */
    public static final RegistryEntry<BlockItem> HEMATITE_ORE_ITEM =
            RegistrationProvider.alias(CoreOres.HEMATITE_ORE_ITEM);
    public static final RegistryEntry<BlockItem> PERCHLORATE_CRUST_ITEM =
            blockItem("perchlorate_crust", PERCHLORATE_CRUST);

    /** Raw hematite aliases the shared CoreOres item. */
    public static final RegistryEntry<Item> RAW_HEMATITE =
            RegistrationProvider.alias(CoreOres.RAW_HEMATITE);

    /**
     * Plain items with default properties; the identity configurator leaves them unchanged.
     */
    public static final RegistryEntry<Item> RUST_PIGMENT = simpleItem("rust_pigment");
    public static final RegistryEntry<Item> PERCHLORATE_OXIDISER =
            simpleItem("perchlorate_oxidiser");
    public static final RegistryEntry<Item> ROVER_PARTS = simpleItem("rover_parts");
    public static final RegistryEntry<Item> ROVER_CHASSIS = simpleItem("rover_chassis");
    /**
     * The rover stacks to one, so each rover occupies its own slot.
     */
    public static final RegistryEntry<Item> ROVER =
            ModItems.ITEMS.register("rover", key -> new RoverItem(
                    new Item.Properties().stacksTo(1).setId(key)));

    /** The Dust Devil entity, 0.9×2.5. */
    public static final RegistryEntry<EntityType<DustDevil>> DUST_DEVIL =
            ModEntities.ENTITY_TYPES.register("dust_devil", key -> EntityType.Builder
                    .of(DustDevil::new, MobCategory.MISC)
                    .sized(0.9F, 2.5F)
                    .clientTrackingRange(8)
                    .updateInterval(2)
                    .build(key));

    /** The Salvage Drone creature, 0.7×0.7. */
    public static final RegistryEntry<EntityType<SalvageDrone>> SALVAGE_DRONE =
            ModEntities.ENTITY_TYPES.register("salvage_drone", key -> EntityType.Builder
                    .of(SalvageDrone::new, MobCategory.CREATURE)
                    .sized(0.7F, 0.7F)
                    .clientTrackingRange(8)
                    .build(key));

    /** The Dust Strider creature, 0.9×1.6 with eye height 1.4. */
    public static final RegistryEntry<EntityType<DustStrider>> DUST_STRIDER =
            ModEntities.ENTITY_TYPES.register("dust_strider", key -> EntityType.Builder
                    .of(DustStrider::new, MobCategory.CREATURE)
                    .sized(0.9F, 1.6F)
                    .eyeHeight(1.4F)
                    .clientTrackingRange(8)
                    .build(key));

    /**
     * Receives the DUST_STRIDER entry itself rather than its value, which defers resolving the
     * entity type until after registration.
     */
    public static final RegistryEntry<Item> DUST_STRIDER_SPAWN_EGG =
            ModItems.ITEMS.register("dust_strider_spawn_egg",
                    key -> new NerospaceSpawnEggItem(
                            new Item.Properties().setId(key), DUST_STRIDER));

    // --- creative tab -------------------------------------------------

    public static void init() {}

    /**
     * Returns a fresh read-only list on each call, in the tab order shown. Only the entries added
     * here appear, so the entity types and the spawn egg are absent.
     */
    public static List<Supplier<? extends ItemLike>> creativeContents() {
        var out = new ArrayList<Supplier<? extends ItemLike>>();
        out.add(RED_REGOLITH_ITEM);
        out.add(MARTIAN_SANDSTONE_ITEM);
        // The strata items go in index order, between the sandstone and the basalt column.
        out.addAll(STRATA_ITEMS);
        out.add(BASALT_COLUMN_ITEM);
        out.add(DUST_DEVIL_PIT_ITEM);
        out.add(DRY_ICE_ITEM);
        out.add(HEMATITE_ORE_ITEM);
        out.add(PERCHLORATE_CRUST_ITEM);
        out.add(RAW_HEMATITE);
        out.add(RUST_PIGMENT);
        out.add(PERCHLORATE_OXIDISER);
        out.add(ROVER_PARTS);
        out.add(ROVER_CHASSIS);
        out.add(ROVER);
        return Collections.unmodifiableList(out);
    }

    /**
     * block.get() runs inside the factory, so the block is looked up only when the item is
     * actually created, after the block is registered.
     */
    private static RegistryEntry<BlockItem> blockItem(
            String name, RegistryEntry<? extends Block> block) {
        return ModItems.ITEMS.register(name,
                key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }

    private static RegistryEntry<Item> simpleItem(String name) {
        // Delegates with an identity function, so the resulting properties carry only the id.
        return simpleItem(name, p -> p);
    }

    private static RegistryEntry<Item> simpleItem(
            String name, UnaryOperator<Item.Properties> cfg) {
        // The configurator is applied after setId, so it adds to properties that already carry the
        // registry key.
        return ModItems.ITEMS.register(name,
                key -> new Item(cfg.apply(new Item.Properties().setId(key))));
    }
}

/*
 * Registers the moon's blocks, block items, plain items, a creature type and its spawn egg as
 * static fields, so every register call runs when the class is initialised; init() has an empty
 * body and exists only to trigger that initialisation. Each local block goes through block(), and
 * each block item goes through blockItem() under the same name as its block. The ilmenite and
 * cheese ores, their items, raw ilmenite and moon cheese are not registered here but aliased from
 * CoreOres. The two cheese helpers build the food values and the eating behaviour, and
 * creativeContents() gathers the items into one fixed list.
 */
package za.co.weldedor.nerospace.world.planet.luna;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerospace.block.FootprintBlock;
import za.co.weldedor.nerospace.block.LightLensBlock;
import za.co.weldedor.nerospace.block.SolarSinterBlock;
import za.co.weldedor.nerospace.block.rules.CheeseRules;
import za.co.weldedor.nerospace.item.NerospaceSpawnEggItem;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.world.planet.luna.block.CheeseWheelBlock;
import za.co.weldedor.nerospace.world.planet.luna.block.Helium3PocketBlock;
import za.co.weldedor.nerospace.world.planet.luna.entity.MoonHopper;

/**
 * The moon planet's blocks, items and creatures.
 */
public final class LunaContent {

    /** Seconds it takes to eat moon cheese. */
    public static final float CHEESE_EAT_SECONDS = 0.8F;

    // =========================================================================
    // Terrain and rock
    // =========================================================================
    /** Surface dust that keeps footprints. */
    public static final RegistrationProvider.RegistryEntry<FootprintBlock> REGOLITH = block("regolith", FootprintBlock::new,
            p -> p.mapColor(MapColor.STONE).strength(0.6F, 0.6F).sound(SoundType.GRAVEL));
    /** Polished basalt; what lunar basalt sinters into. */
    public static final RegistrationProvider.RegistryEntry<Block> POLISHED_LUNAR_BASALT = block("polished_lunar_basalt", Block::new,
            p -> p.mapColor(MapColor.DEEPSLATE).strength(2.0F, 9.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.DEEPSLATE));
    /** Raw basalt; random ticks let it sinter into polished lunar basalt. */
    public static final RegistrationProvider.RegistryEntry<SolarSinterBlock> LUNAR_BASALT = block("lunar_basalt",
            p -> new SolarSinterBlock(p, () -> POLISHED_LUNAR_BASALT.get().defaultBlockState()),
            p -> p.mapColor(MapColor.DEEPSLATE).strength(2.0F, 9.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.DEEPSLATE).randomTicks());
    /** Pale crater-rim stone. */
    public static final RegistrationProvider.RegistryEntry<Block> ANORTHOSITE = block("anorthosite", Block::new,
            p -> p.mapColor(MapColor.QUARTZ).strength(1.5F, 6.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.CALCITE));

    // =========================================================================
    // Light
    // =========================================================================
    /** Lens glass: emits light equal to its lens value and never conducts redstone. */
    public static final RegistrationProvider.RegistryEntry<LightLensBlock> CRATER_GLASS = block("crater_glass", LightLensBlock::new,
            p -> p.mapColor(MapColor.SAND).strength(0.3F, 0.3F).sound(SoundType.GLASS).noOcclusion()
                    .lightLevel(s -> s.getValue(LightLensBlock.LENS))
                    .isRedstoneConductor((s, l, pos) -> false));

    // =========================================================================
    // Ores and harvest
    // =========================================================================
    /** The ilmenite ore block is owned by {@code nerolandcore} ({@link CoreOres}) and aliased here. */
    public static final RegistrationProvider.RegistryEntry<Block> ILMENITE_ORE = RegistrationProvider.alias(CoreOres.ILMENITE_ORE);
    /** Gas pocket holding helium-3; glows faintly. */
    public static final RegistrationProvider.RegistryEntry<Helium3PocketBlock> HELIUM3_POCKET = block("helium3_pocket", Helium3PocketBlock::new,
            p -> p.mapColor(MapColor.STONE).strength(3.0F, 3.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.NETHER_ORE).lightLevel(s -> 2));
    /** The cheese ore block is owned by {@code nerolandcore} ({@link CoreOres}) and aliased here. */
    public static final RegistrationProvider.RegistryEntry<Block> CHEESE_ORE = RegistrationProvider.alias(CoreOres.CHEESE_ORE);
    /** Cheese wheel block. */
    public static final RegistrationProvider.RegistryEntry<CheeseWheelBlock> CHEESE_WHEEL = block("cheese_wheel", CheeseWheelBlock::new,
            p -> p.mapColor(MapColor.GOLD).strength(0.5F, 0.5F).sound(SoundType.WOOL).forceSolidOn());

    // -- Block-bearing items --------------------------------------------------

    public static final RegistrationProvider.RegistryEntry<BlockItem> REGOLITH_ITEM = blockItem("regolith", REGOLITH);
    /**
     * Each block item is registered under its block's own name, so the block and item ids match;
     * giving them different names would leave the block item under another id than the block it
     * places.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> LUNAR_BASALT_ITEM = blockItem("lunar_basalt", LUNAR_BASALT);
    public static final RegistrationProvider.RegistryEntry<BlockItem> POLISHED_LUNAR_BASALT_ITEM = blockItem(
            "polished_lunar_basalt", POLISHED_LUNAR_BASALT);
    public static final RegistrationProvider.RegistryEntry<BlockItem> ANORTHOSITE_ITEM = blockItem("anorthosite", ANORTHOSITE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> CRATER_GLASS_ITEM = blockItem("crater_glass", CRATER_GLASS);
    /** Shared with {@code nerolandcore}'s {@link CoreOres#ILMENITE_ORE_ITEM}. */
    public static final RegistrationProvider.RegistryEntry<BlockItem> ILMENITE_ORE_ITEM
            = RegistrationProvider.alias(CoreOres.ILMENITE_ORE_ITEM);
    /**
     * Unlike the two ores beside it, the helium-3 pocket is a block of this mod, so its item is
     * registered here through blockItem() rather than aliased from CoreOres.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> HELIUM3_POCKET_ITEM = blockItem("helium3_pocket", HELIUM3_POCKET);
    /** Shared with {@code nerolandcore}'s {@link CoreOres#CHEESE_ORE_ITEM}. */
    public static final RegistrationProvider.RegistryEntry<BlockItem> CHEESE_ORE_ITEM = RegistrationProvider.alias(CoreOres.CHEESE_ORE_ITEM);
    /**
     * The cheese wheel is registered locally even though cheese ore and moon cheese come from
     * CoreOres, so this item and its block belong to this mod's registries.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> CHEESE_WHEEL_ITEM = blockItem("cheese_wheel", CHEESE_WHEEL);

    // -- Plain items ----------------------------------------------------------

    /** Shared with {@code nerolandcore}'s {@link CoreOres#RAW_ILMENITE}. */
    public static final RegistrationProvider.RegistryEntry<Item> RAW_ILMENITE = RegistrationProvider.alias(CoreOres.RAW_ILMENITE);
    /**
     * The titanium ingot and the helium-3 canister take the plain Item constructor; item() hands
     * it only keyed default properties, so neither gets a stack size, food or other component
     * here.
     */
    public static final RegistrationProvider.RegistryEntry<Item> TITANIUM_INGOT = item("titanium_ingot", Item::new);
    public static final RegistrationProvider.RegistryEntry<Item> HELIUM3_CANISTER = item("helium3_canister", Item::new);
    /** Shared with {@code nerolandcore}'s {@link CoreOres#MOON_CHEESE}. */
    public static final RegistrationProvider.RegistryEntry<Item> MOON_CHEESE = RegistrationProvider.alias(CoreOres.MOON_CHEESE);

    // -- Creatures ------------------------------------------------------------

    /** {@code nerospace:moon_hopper}, a small lunar creature. */
    public static final RegistrationProvider.RegistryEntry<EntityType<MoonHopper>> MOON_HOPPER = ModEntities.ENTITY_TYPES
            .register(
                    "moon_hopper", key -> EntityType.Builder.of(MoonHopper::new, MobCategory.CREATURE)
                            .sized(0.5F, 0.6F).eyeHeight(0.45F).clientTrackingRange(8).build(key));
    /**
     * The egg is given the MOON_HOPPER registry entry, not a resolved EntityType, and the egg item
     * itself is only built when the register factory runs, so this line asks nothing of the entity
     * registry during class initialisation.
     */
    public static final RegistrationProvider.RegistryEntry<Item> MOON_HOPPER_SPAWN_EGG = ModItems.ITEMS.register(
            "moon_hopper_spawn_egg",
            key -> new NerospaceSpawnEggItem(new Item.Properties().setId(key), MOON_HOPPER));

    /**
     * Private so the class is used only through its static fields and methods.
     */
    private LunaContent() {
    }

    /** Called to load this class so its static registrations run. */
    public static void init() {
    }

    /** Food values for moon cheese. */
    static FoodProperties cheeseFood() {
        // Nutrition and saturation come from CheeseRules, so changing those constants changes this
        // food; alwaysEdible lets the cheese be eaten even when the hunger bar is full.
        return new FoodProperties.Builder().nutrition(CheeseRules.NUTRITION).saturationModifier(CheeseRules.SATURATION).alwaysEdible().build();
    }

    /** Quick to eat and grants a short regeneration effect. */
    static Consumable cheeseConsumable() {
        // 400 ticks is 20 seconds of Regeneration I.
        return Consumables.defaultFood().consumeSeconds(CHEESE_EAT_SECONDS)
                .onConsume(new ApplyStatusEffectsConsumeEffect(new MobEffectInstance(MobEffects.REGENERATION, 400, 0)))
                .build();
    }

    /**
     * Items shown in the creative tab.
     */
    public static List<Supplier<? extends ItemLike>> creativeContents() {
        // List.of builds an immutable list and throws on a null element, so this relies on every
        // entry field above being initialised first, which holds once the class has loaded; the
        // aliased core entries sit in the list alongside the local ones, in the order given here.
        return List.of(REGOLITH_ITEM, LUNAR_BASALT_ITEM, POLISHED_LUNAR_BASALT_ITEM,
                ANORTHOSITE_ITEM, CRATER_GLASS_ITEM, ILMENITE_ORE_ITEM,
                HELIUM3_POCKET_ITEM, CHEESE_ORE_ITEM, CHEESE_WHEEL_ITEM,
                RAW_ILMENITE, TITANIUM_INGOT, HELIUM3_CANISTER, MOON_CHEESE);
    }

    // -- Registration helpers -------------------------------------------------

    /**
     * Registers a block. The registry key is set on the properties before the
     * factory builds the block.
     */
    private static <B extends Block> RegistrationProvider.RegistryEntry<B> block(String name,
                                                                                 Function<BlockBehaviour.Properties, B> factory,
                                                                                 UnaryOperator<BlockBehaviour.Properties> props) {
        // The steps run in a fixed order: fresh properties get the registry key through setId
        // first, then the per-block operator adds map colour, strength, sound and the rest, and
        // only then does the factory build the block. The block constructor reads its id from
        // these properties, so the key has to be set before the factory is called.
        return ModBlocks.BLOCKS.register(name,
                key -> factory.apply(props.apply(BlockBehaviour.Properties.of().setId(key))));
    }

    private static RegistrationProvider.RegistryEntry<BlockItem> blockItem(String name,
                                                                           RegistrationProvider.RegistryEntry<? extends Block> block) {
        // block.get() is called inside the item factory, not when the field is initialised, so the
        // block entry is looked up only at the moment the item is actually built.
        return ModItems.ITEMS.register(name,
                key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }

    /**
     * Generic over the item type so that a factory returning an Item subclass keeps that type in
     * the returned entry, which lets callers avoid a cast.
     */
    private static <I extends Item> RegistrationProvider.RegistryEntry<I> item(String name,
                                                                               Function<Item.Properties, I> factory) {
        // As with blocks, the key is set on the properties before the factory builds the item.
        return ModItems.ITEMS.register(name,
                key -> factory.apply(new Item.Properties().setId(key)));
    }
}

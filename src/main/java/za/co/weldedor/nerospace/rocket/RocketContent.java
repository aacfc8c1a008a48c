/*
 * Holds the rocket content's registry entries as static fields. Loading the class, which init
 * triggers, registers them in declaration order through the mod's registration providers. Entries
 * that need another entry call its get() inside their factory lambda, so the lookup happens only
 * when that factory runs. The return-site block entity type, for example, names both the landing
 * pod and the docking port blocks. rocketItem maps each RocketTier to its item, and
 * creativeContents gives a creative tab its item list.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import za.co.weldedor.nerolandcore.registry.BlockEntityTypeCompat;
import za.co.weldedor.nerospace.registry.ModBlockEntities;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.ModMenuTypes;
import za.co.weldedor.nerospace.registry.RegistrationProvider;

/**
 * Rocket registry entries: the launch pad, gantry, landing pod and docking port, their block
 * entities and items, the rocket entity with one item per tier, and the launch console menu.
 */
public final class RocketContent {

    // ====================
    // Blocks
    // ====================

    /** The docking port. */
    public static final RegistrationProvider.RegistryEntry<DockingPortBlock> DOCKING_PORT =
            ModBlocks.BLOCKS.register("docking_port", key -> new DockingPortBlock(
                    BlockBehaviour.Properties.of().setId(key).mapColor(MapColor.METAL).strength(3.0F, 12.0F)
                            .requiresCorrectToolForDrops().sound(SoundType.METAL).noOcclusion()));

    // ====================
    // Block entities
    // ====================

    /** Shared by the landing pod and the docking port. */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<ReturnSiteBlockEntity>> RETURN_SITE =
            ModBlockEntities.BLOCK_ENTITIES.register("return_site",
                    key -> BlockEntityTypeCompat.create(ReturnSiteBlockEntity::new, ModBlocks.LANDING_POD.get(), DOCKING_PORT.get()));

    // ====================
    // Entity
    // ====================

    /** The rocket, 1.5 wide and 5 tall. */
    public static final RegistrationProvider.RegistryEntry<EntityType<RocketEntity>> ROCKET =
            ModEntities.ENTITY_TYPES.register("rocket", key -> EntityType.Builder.<RocketEntity>of(RocketEntity::new,
                    MobCategory.MISC).sized(1.5F, 5.0F).clientTrackingRange(16).build(key));

    // ====================
    // Menu
    // ====================

    public static final RegistrationProvider.RegistryEntry<MenuType<LaunchConsoleMenu>> LAUNCH_CONSOLE =
            ModMenuTypes.MENUS.register("launch_console", key -> new MenuType<>(LaunchConsoleMenu::new, FeatureFlags.VANILLA_SET));

    // ====================
    // Items
    // ====================

    public static final RegistrationProvider.RegistryEntry<BlockItem> ROCKET_LAUNCH_PAD_ITEM = ModItems.ITEMS.register(
            "rocket_launch_pad", key -> new BlockItem(ModBlocks.ROCKET_LAUNCH_PAD.get(), new Item.Properties().setId(key)));
    /**
     * The launch pad and gantry blocks themselves are registered in ModBlocks. Only their block
     * items are registered here.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> LAUNCH_GANTRY_ITEM = ModItems.ITEMS.register(
            "launch_gantry", key -> new BlockItem(ModBlocks.LAUNCH_GANTRY.get(), new Item.Properties().setId(key)));
    /**
     * The factory reads DOCKING_PORT.get(), so the docking port block must already be registered
     * when this item's factory runs.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> DOCKING_PORT_ITEM = ModItems.ITEMS.register(
            "docking_port", key -> new BlockItem(DOCKING_PORT.get(), new Item.Properties().setId(key)));

    /**
     * Each tier gets its own entry through rocket(...). Every rocket item stacks to one and
     * carries the tier it places.
     */
    public static final RegistrationProvider.RegistryEntry<RocketItem> ROCKET_T1 = rocket("rocket_t1", RocketTier.TIER_1);
    public static final RegistrationProvider.RegistryEntry<RocketItem> ROCKET_T2 = rocket("rocket_t2", RocketTier.TIER_2);
    public static final RegistrationProvider.RegistryEntry<RocketItem> ROCKET_T3 = rocket("rocket_t3", RocketTier.TIER_3);
    public static final RegistrationProvider.RegistryEntry<RocketItem> ROCKET_T4 = rocket("rocket_t4", RocketTier.TIER_4);

    private RocketContent() {
    }

    /** No-op; calling it loads this class and so runs the registrations above. */
    public static void init() {
    }

    /** The item of a rocket tier. */
    public static RegistrationProvider.RegistryEntry<RocketItem> rocketItem(RocketTier tier) {
        // The switch expression has no default, so the compiler demands a case for every
        // RocketTier constant. A new tier will not build until it has an item here.
        return switch (tier) {
            case TIER_1 -> ROCKET_T1;
            case TIER_2 -> ROCKET_T2;
            case TIER_3 -> ROCKET_T3;
            case TIER_4 -> ROCKET_T4;
        };
    }

    /** The rocket items and block items for a creative tab, in a fixed order. */
    public static List<Supplier<? extends ItemLike>> creativeContents() {
        // The list order is the display order: launch pad, gantry, docking port, the docking ring
        // from DockingContent, then rocket tiers one to four.
        return List.of(ROCKET_LAUNCH_PAD_ITEM, LAUNCH_GANTRY_ITEM, DOCKING_PORT_ITEM, DockingContent.DOCKING_RING_ITEM,
                ROCKET_T1, ROCKET_T2, ROCKET_T3, ROCKET_T4);
    }

    private static RegistrationProvider.RegistryEntry<RocketItem> rocket(String name, RocketTier tier) {
        // The tier is fixed into the item when it is created; each item is limited to a stack of
        // one.
        return ModItems.ITEMS.register(name, key -> new RocketItem(tier, new Item.Properties().stacksTo(1).setId(key)));
    }
}

/*
 * Owns the item provider, through which this class and the planets' *Content classes register
 * items under the mod id. Two helpers register most entries: item() makes a plain Item, and
 * blockItem() wraps a block from ModBlocks. Rad lining and the station charter use their own
 * classes, and the two core-library ores are aliased rather than registered. Each field registers
 * while the class initializes; init() triggers that, and ModCreativeTabs reads many of these
 * entries later.
 */
package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import za.co.weldedor.nerolandcore.ore.CoreOres;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.item.StationCharterItem;
import za.co.weldedor.nerospace.suit.SuitModuleItem;

/** The mod's shared items; each planet's own items register in its *Content class. */
public final class ModItems {
    /**
     * The planets' *Content classes register their own items through this provider too.
     */
    public static final RegistrationProvider<Item> ITEMS = RegistrationProvider.get(Registries.ITEM, NerospaceCommon.MOD_ID);

    /**
     * Plain crafting materials with no behaviour of their own, made by item().
     */
    public static final RegistrationProvider.RegistryEntry<Item> ALIEN_TECH_SCRAP = item("alien_tech_scrap");
    public static final RegistrationProvider.RegistryEntry<Item> NEROSTEEL_INGOT = item("nerosteel_ingot");
    public static final RegistrationProvider.RegistryEntry<Item> RAW_NEROSIUM = item("raw_nerosium");
    public static final RegistrationProvider.RegistryEntry<Item> ROCKET_FUEL_CANISTER = item("rocket_fuel_canister");
    /** Lining that shields a suit piece from radiation; its tooltip describes it as a suit module does. */
    public static final RegistrationProvider.RegistryEntry<Item> RAD_LINING = ITEMS.register("rad_lining",
            key -> new SuitModuleItem(new Item.Properties().setId(key), "nerospace:rad_lining"));
    /** Founds a station in the station dimension, or lets a rocket's pilot choose a new one. */
    public static final RegistrationProvider.RegistryEntry<StationCharterItem> STATION_CHARTER = ITEMS.register("station_charter",
            key -> new StationCharterItem(new Item.Properties().setId(key)));
    /** Cindara's ore and what it yields; the Glacira twin below. */
    public static final RegistrationProvider.RegistryEntry<Item> CINDRITE = item("cindrite");
    /**
     * The block is resolved inside the item factory, so the matching ModBlocks entry must be
     * registered before this item's factory runs.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> CINDRITE_ORE_ITEM = blockItem("cindrite_ore", ModBlocks.CINDRITE_ORE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> CINDRITE_BLOCK_ITEM = blockItem("cindrite_block", ModBlocks.CINDRITE_BLOCK);
    /**
     * Glacira's counterpart to cindrite.
     */
    public static final RegistrationProvider.RegistryEntry<Item> GLACITE = item("glacite");
    public static final RegistrationProvider.RegistryEntry<BlockItem> GLACITE_ORE_ITEM = blockItem("glacite_ore", ModBlocks.GLACITE_ORE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> GLACITE_BLOCK_ITEM = blockItem("glacite_block", ModBlocks.GLACITE_BLOCK);
    /** The station frame, the machines, the universal pipe and the alien lamp. */
    public static final RegistrationProvider.RegistryEntry<BlockItem> STATION_FLOOR_ITEM = blockItem("station_floor", ModBlocks.STATION_FLOOR);
    /**
     * Every machine item from here to the alien lamp is also listed by hand in the creative tab.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> STATION_WALL_ITEM = blockItem("station_wall", ModBlocks.STATION_WALL);
    public static final RegistrationProvider.RegistryEntry<BlockItem> COMBUSTION_GENERATOR_ITEM = blockItem("combustion_generator", ModBlocks.COMBUSTION_GENERATOR);
    public static final RegistrationProvider.RegistryEntry<BlockItem> PASSIVE_GENERATOR_ITEM = blockItem("passive_generator", ModBlocks.PASSIVE_GENERATOR);
    public static final RegistrationProvider.RegistryEntry<BlockItem> SOLAR_PANEL_ITEM = blockItem("solar_panel", ModBlocks.SOLAR_PANEL);
    public static final RegistrationProvider.RegistryEntry<BlockItem> NEROSIUM_GRINDER_ITEM = blockItem("nerosium_grinder", ModBlocks.NEROSIUM_GRINDER);
    public static final RegistrationProvider.RegistryEntry<BlockItem> FUEL_REFINERY_ITEM = blockItem("fuel_refinery", ModBlocks.FUEL_REFINERY);
    public static final RegistrationProvider.RegistryEntry<BlockItem> FUEL_TANK_ITEM = blockItem("fuel_tank", ModBlocks.FUEL_TANK);
    public static final RegistrationProvider.RegistryEntry<BlockItem> OXYGEN_GENERATOR_ITEM = blockItem("oxygen_generator", ModBlocks.OXYGEN_GENERATOR);
    public static final RegistrationProvider.RegistryEntry<BlockItem> UNIVERSAL_PIPE_ITEM = blockItem("universal_pipe", ModBlocks.UNIVERSAL_PIPE);
    public static final RegistrationProvider.RegistryEntry<BlockItem> QUARRY_CONTROLLER_ITEM = blockItem("quarry_controller", ModBlocks.QUARRY_CONTROLLER);
    public static final RegistrationProvider.RegistryEntry<BlockItem> ALIEN_LAMP_ITEM = blockItem("alien_lamp", ModBlocks.ALIEN_LAMP);
    /** Shared ores owned by the core library. */
    public static final RegistrationProvider.RegistryEntry<BlockItem> NEROSTEEL_ORE_ITEM = RegistrationProvider.alias(CoreOres.NEROSTEEL_ORE_ITEM);
    /**
     * Aliases register nothing. The entry's id and value come from the core library's entry, and
     * isPresent() always reports true.
     */
    public static final RegistrationProvider.RegistryEntry<BlockItem> XERTZ_QUARTZ_ORE_ITEM = RegistrationProvider.alias(CoreOres.XERTZ_QUARTZ_ORE_ITEM);

    /**
     * Holds only statics, so it is never instantiated.
     */
    private ModItems() {
    }

    /**
     * setId(key) gives the properties the item's registry key before the item is constructed.
     */
    private static RegistrationProvider.RegistryEntry<Item> item(String name) {
        return ITEMS.register(name, key -> new Item(new Item.Properties().setId(key)));
    }

    private static RegistrationProvider.RegistryEntry<BlockItem> blockItem(String name,
            RegistrationProvider.RegistryEntry<? extends Block> block) {
        // block.get() runs when the item's factory runs, not when this helper is called.
        return ITEMS.register(name, key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}

package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

import za.co.weldedor.nerospace.NerospaceCommon;

/** The mod's shared items; each planet's own items register in its *Content class. */
public final class ModItems {
    public static final RegistrationProvider<Item> ITEMS = RegistrationProvider.get(Registries.ITEM, NerospaceCommon.MOD_ID);

    public static final RegistrationProvider.RegistryEntry<Item> ALIEN_TECH_SCRAP = item("alien_tech_scrap");
    public static final RegistrationProvider.RegistryEntry<Item> NEROSTEEL_INGOT = item("nerosteel_ingot");
    public static final RegistrationProvider.RegistryEntry<Item> RAW_NEROSIUM = item("raw_nerosium");
    public static final RegistrationProvider.RegistryEntry<Item> ROCKET_FUEL_CANISTER = item("rocket_fuel_canister");
    /** Lining that shields a suit piece from radiation. */
    public static final RegistrationProvider.RegistryEntry<Item> RAD_LINING = item("rad_lining");

    private ModItems() {
    }

    private static RegistrationProvider.RegistryEntry<Item> item(String name) {
        return ITEMS.register(name, key -> new Item(new Item.Properties().setId(key)));
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}

/*
 * Registers the mod's two menu types through a provider over the menu registry. Each type wraps a
 * menu constructor that takes (id, inventory). Both are tied to FeatureFlags.VANILLA_SET, so they
 * are enabled in every world. Calling init() triggers the registration.
 */
package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.menu.StationConsoleMenu;
import za.co.weldedor.nerospace.suit.SuitFabricatorMenu;

/** The mod's menu types; the client builds each menu with its (id, inventory) constructor. */
public final class ModMenuTypes {
    public static final RegistrationProvider<MenuType<?>> MENUS = RegistrationProvider.get(Registries.MENU, NerospaceCommon.MOD_ID);

    /**
     * The station console's menu; StationConsoleMenu::new must fit the (id, inventory) constructor
     * shape.
     */
    public static final RegistrationProvider.RegistryEntry<MenuType<StationConsoleMenu>> STATION_CONSOLE =
            MENUS.register("station_console", key -> new MenuType<>(StationConsoleMenu::new, FeatureFlags.VANILLA_SET));
    /**
     * The suit fabricator's menu, built the same way.
     */
    public static final RegistrationProvider.RegistryEntry<MenuType<SuitFabricatorMenu>> SUIT_FABRICATOR =
            MENUS.register("suit_fabricator", key -> new MenuType<>(SuitFabricatorMenu::new, FeatureFlags.VANILLA_SET));

    /**
     * Holds only statics, so it is never instantiated.
     */
    private ModMenuTypes() {
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}

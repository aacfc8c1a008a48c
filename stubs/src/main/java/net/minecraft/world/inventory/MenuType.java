// Stand-in for Minecraft's MenuType (not served by any registry), written from the mod's callers.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

/** A kind of menu (registered in BuiltInRegistries.MENU); the client builds its copy through the supplier. */
public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = Registry.register(BuiltInRegistries.MENU, "generic_9x1",
            new MenuType<>((id, inventory) -> new ChestMenu(MenuType.GENERIC_9x1, id, inventory, new SimpleContainer(9), 1),
                    FeatureFlags.VANILLA_SET));
    /** The trading menu; the client's copy has no merchant of its own. */
    public static final MenuType<MerchantMenu> MERCHANT = Registry.register(BuiltInRegistries.MENU, "merchant",
            new MenuType<>((id, inventory) -> new MerchantMenu(id, inventory, null), FeatureFlags.VANILLA_SET));

    private final MenuSupplier<T> constructor;

    /** The stand-in has no experimental features, so the required set is not kept. */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
    }

    /** The client-side menu for a container id. */
    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}

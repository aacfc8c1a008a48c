// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.energy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Finds the energy storage of an item stack through the registered providers. */
public final class ItemEnergyLookup {
    private static final List<Function<ItemStack, ? extends NeroEnergyStorage>> PROVIDERS =
            new CopyOnWriteArrayList<>();

    private ItemEnergyLookup() {
    }

    /** A provider returns null for stacks it does not handle. */
    public static void register(Function<ItemStack, ? extends NeroEnergyStorage> provider) {
        PROVIDERS.add(provider);
    }

    /** The first provider's non-null answer, in registration order; null when none has one. */
    @Nullable
    public static NeroEnergyStorage find(ItemStack stack) {
        for (Function<ItemStack, ? extends NeroEnergyStorage> provider : PROVIDERS) {
            NeroEnergyStorage found = provider.apply(stack);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

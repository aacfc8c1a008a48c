package za.co.weldedor.nerospace.item;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

/**
 * A small item-storage contract: insert whole stacks into, and extract matching items from, a store.
 */
public interface NerospaceItemStore {

    /**
     * Attempt to insert {@code stack}; returns the REMAINDER that did not fit (an empty stack means it all
     * went in). When {@code simulate} is true nothing is actually stored.
     */
    ItemStack insert(ItemStack stack, boolean simulate);

    /**
     * Remove up to {@code amount} items matching {@code filter}, returning what was taken. When
     * {@code simulate} is true nothing is removed.
     */
    ItemStack extract(Predicate<ItemStack> filter, int amount, boolean simulate);
}

// Stand-in for Minecraft's SimpleContainer (not served by any registry), written from the mod's callers.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A container that is just a list of stacks. */
public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Unlike the game's SimpleContainer, this stub does not cap the stack at
        // getMaxStackSize(stack).
        items.set(slot, stack);
        setChanged();
    }

    /** The live list of stacks. */
    public List<ItemStack> getItems() {
        return items;
    }
}

// Stand-in for Minecraft's Inventory (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * A player's items: slots 0-35 (0-8 the hotbar), then 36-39 feet, legs, chest, head and 40
 * the off hand. Slots 36-40 are the player's equipment, read and written through it.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    private static final EquipmentSlot[] EQUIPMENT = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(INVENTORY_SIZE);
    private int selected;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < INVENTORY_SIZE; i++) items.add(ItemStack.EMPTY);
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public List<ItemStack> getNonEquipmentItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + EQUIPMENT.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) return items.get(slot);
        if (slot >= INVENTORY_SIZE && slot < getContainerSize()) return player.getItemBySlot(EQUIPMENT[slot - INVENTORY_SIZE]);
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) items.set(slot, stack);
        else if (slot >= INVENTORY_SIZE && slot < getContainerSize()) player.setItemSlot(EQUIPMENT[slot - INVENTORY_SIZE], stack);
    }

    @Override
    public void setChanged() {
        timesChanged++;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.player.isAlive();
    }


    /**
     * Puts as much of the stack as fits into the main slots: first onto matching stacks, then
     * into empty slots. The stack shrinks by what went in; true when all of it did. In creative
     * the stack is used up even if it did not fit.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Minecraft tops up the selected hotbar stack first and then the off-hand stack before it
        // scans slots 0-35, but this stub scans only slots 0-35 in order and never fills the off
        // hand.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack here = items.get(i);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int room = getMaxStackSize(here) - here.getCount();
                int moved = Math.min(room, stack.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
            }
        }
        boolean all = stack.isEmpty();
        if (!all && player.hasInfiniteMaterials()) {
            stack.setCount(0);
            all = true;
        }
        setChanged();
        return all;
    }

    /** Adds the stack; whatever does not fit is dropped at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        placeItemBackInInventory(stack, Prediction.SERVER_ONLY);
    }

    /** As {@link #placeItemBackInInventory(ItemStack)}; there is no client to predict for here. */
    public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
    }
}

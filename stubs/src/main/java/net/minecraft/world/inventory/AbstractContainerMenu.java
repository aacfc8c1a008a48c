// Stand-in for Minecraft's AbstractContainerMenu (not served by any registry), written from the mod's callers.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * An open menu: its slots (views of containers) and its data slots. On the server, broadcastChanges
 * sends the slots and data slots that changed to the synchronizer (the player's client).
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Menu has no type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    /** A synced data slot value arriving on the client copy: slot id counts across the added ContainerData in order. */
    public void setData(int id, int value) {
        for (ContainerData data : dataSlots) {
            if (id < data.getCount()) {
                data.set(id, value);
                return;
            }
            id -= data.getCount();
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** Shift-click on slot index: move its stack elsewhere; returns what was moved, or EMPTY. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** A button in the menu's screen was pressed; true if it did something. */
    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** Called every server tick while the menu is open: what changed since last sent goes to the client. */
    public void broadcastChanges() {
        sendChanges();
    }

    private void sendChanges() {
        // Unlike Minecraft, the stack carried on the cursor is never synced, only slots and data
        // slots.
        if (synchronizer == null) return;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (i < remoteSlots.size() && ItemStack.matches(remoteSlots.get(i), stack)) continue;
            if (i < remoteSlots.size()) remoteSlots.set(i, stack.copy()); else remoteSlots.add(stack.copy());
            synchronizer.sendSlotChange(this, i, stack.copy());
        }
        int id = 0;
        for (ContainerData data : dataSlots) {
            for (int j = 0; j < data.getCount(); j++, id++) {
                int value = data.get(j);
                if (id < remoteData.size() && remoteData.get(id) == value) continue;
                if (id < remoteData.size()) remoteData.set(id, value); else remoteData.add(value);
                synchronizer.sendDataChange(this, id, value);
            }
        }
    }

    /** The server opened this menu for a player: every slot and data slot is sent now, then changes. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        remoteSlots.clear();
        remoteData.clear();
        // Minecraft sends the whole initial contents at once through sendInitialData, but here
        // each slot and data value goes out separately through sendSlotChange and sendDataChange.
        sendChanges();
    }

    /** Called when the menu closes. */
    public void removed(Player player) {
    }

    /** Hands every stack of the container back to the player's inventory (dropping what does not fit). */
    protected void clearContainer(Player player, Container container) {
        // Minecraft drops the stacks on the ground instead when the player is dead or has
        // disconnected, but this stub always hands them to the inventory.
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty()) {
                player.getInventory().placeItemBackInInventory(stack);
            }
        }
    }

    /**
     * Moves the stack into slots start..end-1 (from the end if reverse): first topping up stacks
     * of the same item and components, then into the first empty slot that accepts it. The
     * stack's count is reduced by what moved; returns whether anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (target.isEmpty() || !ItemStack.isSameItemSameComponents(stack, target)) continue;
                int max = slot.getMaxStackSize(target);
                int room = max - target.getCount();
                if (room <= 0) continue;
                int amount = Math.min(room, stack.getCount());
                target.grow(amount);
                stack.shrink(amount);
                slot.setChanged();
                moved = true;
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
                slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                moved = true;
                break;
            }
        }
        return moved;
    }
}

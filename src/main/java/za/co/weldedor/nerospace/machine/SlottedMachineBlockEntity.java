/*
 * Adds a fixed array of item slots and a batch counter to the energy machine, and serves those
 * slots both as a Container and as a pipe-facing item store. Subclasses decide the routing:
 * insertSlot picks the one slot a stack may enter, and outputSlot the one slot pipes may empty.
 * Each tick a subclass passes its readiness to work, which spends energy, advances the saved
 * progress and reports when a batch is done; the subclass then moves its own items.
 */
package za.co.weldedor.nerospace.machine;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.item.NerospaceItemStore;

/**
 * A machine with a fixed row of item slots, saved under "Items". Pipes reach the slots through
 * {@link NerospaceItemStore}: an insert goes only to the slot {@link #insertSlot} names for the
 * stack, and an extract takes only from {@link #outputSlot}. A machine that works in batches counts
 * them with {@link #work}; the progress is saved under "Progress".
 */
public abstract class SlottedMachineBlockEntity extends EnergyMachineBlockEntity implements Container, NerospaceItemStore {
    /**
     * The optional codec allows empty stacks, so empty slots keep their places in the saved list.
     */
    private static final Codec<List<ItemStack>> ITEMS_CODEC = ItemStack.OPTIONAL_CODEC.listOf();

    private final ItemStack[] items;
    private int progress;

    protected SlottedMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size,
            int capacity, int ejectRate, Channel... channels) {
        super(type, pos, state, capacity, ejectRate, channels);
        items = new ItemStack[size];
        // Slots start as the shared EMPTY stack, never null, which the other methods rely on.
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /**
     * One tick of a batch of {@code baseWorkTicks} (divided by the speed multiplier, at least one):
     * a batch that cannot run clears its progress, and one without the energy for this tick pauses
     * and keeps it. True when this tick finishes the batch.
     */
    protected boolean work(boolean ready, int baseFePerTick, int baseWorkTicks) {
        if (!ready) {
            if (progress != 0) {
                progress = 0;
                setChanged();
            }
            return false;
        }
        if (!spend(baseFePerTick)) {
            return false;
        }
        setChanged();
        // The target is rounded and never below 1: 200 base ticks at speed 2.0 need 100 ticks, and
        // at speed 500.0 the result 0.4 rounds to 0 and becomes 1, so every ready tick finishes a
        // batch.
        if (++progress < Math.max(1, (int) Math.round(baseWorkTicks / NerospaceConfig.machineSpeedMultiplier()))) {
            return false;
        }
        // The counter is already back at zero when true is returned, so the caller must act on
        // that batch at once.
        progress = 0;
        return true;
    }

    /** The slot a stack may be put into, or -1 when the machine takes no such stack. */
    protected abstract int insertSlot(ItemStack stack);

    /** The slot finished products are taken from, or -1 when the machine gives no items. */
    protected int outputSlot() {
        return -1;
    }

    /** The registry id of the stack's item, such as {@code minecraft:coal}. */
    protected static String itemId(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /** Takes one item out of the slot. */
    protected void takeOne(int slot) {
        items[slot].shrink(1);
        if (items[slot].isEmpty()) {
            // An emptied stack is swapped for the shared EMPTY constant, keeping slots in the form
            // that insert and the subclasses check for.
            items[slot] = ItemStack.EMPTY;
        }
        setChanged();
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        // Out-of-range slots read as empty instead of throwing.
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= items.length) {
            throw new IndexOutOfBoundsException("Machine slot " + slot);
        }
        items[slot] = stack == null ? ItemStack.EMPTY : stack;
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // A slot accepts a stack only when it is the slot insertSlot routes that stack to.
        return insertSlot(stack) == slot;
    }

    @Override
    public boolean stillValid(Player player) {
        return !isRemoved();
    }

    @Override
    public ItemStack insert(ItemStack stack, boolean simulate) {
        int slot = stack.isEmpty() ? -1 : insertSlot(stack);
        if (slot < 0) {
            return stack;
        }
        ItemStack held = items[slot];
        int room;
        if (held.isEmpty()) {
            // Room is a full stack for an empty slot, the remaining space for a matching stack,
            // and none for a different item. For example, with 50 coal held and 20 offered, room
            // is 14, so 14 move and 6 are returned.
            room = getMaxStackSize(stack);
        } else if (ItemStack.isSameItemSameComponents(held, stack)) {
            room = getMaxStackSize(held) - held.getCount();
        } else {
            room = 0;
        }
        int moved = Math.min(stack.getCount(), room);
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            if (held.isEmpty()) {
                // The slot gets a copy, so the caller's stack is never stored or changed.
                items[slot] = stack.copyWithCount(moved);
            } else {
                held.grow(moved);
            }
            setChanged();
        }
        // The remainder is handed back as a new stack, or EMPTY when everything fit.
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extract(Predicate<ItemStack> filter, int amount, boolean simulate) {
        int slot = outputSlot();
        if (slot < 0 || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack held = items[slot];
        if (held.isEmpty() || !filter.test(held)) {
            return ItemStack.EMPTY;
        }
        int moved = Math.min(amount, held.getCount());
        // The result is copied before the slot shrinks, so it keeps the count that was taken.
        ItemStack taken = held.copyWithCount(moved);
        if (!simulate) {
            held.shrink(moved);
            if (held.isEmpty()) {
                items[slot] = ItemStack.EMPTY;
            }
            setChanged();
        }
        return taken;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("Items", ITEMS_CODEC, Arrays.asList(items));
        output.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clamped so that a negative saved value starts the batch from zero.
        progress = Math.max(0, input.getIntOr("Progress", 0));
        // Clearing first means any slot missing from the saved list loads empty; entries beyond
        // the slot count are dropped.
        Arrays.fill(items, ItemStack.EMPTY);
        input.read("Items", ITEMS_CODEC).ifPresent(list -> {
            for (int i = 0; i < Math.min(items.length, list.size()); i++) {
                items[i] = list.get(i);
            }
        });
    }
}

// Stand-in for Minecraft's ChestBlockEntity (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A 27-slot chest; slots are saved under "Items" as a list (empty slots kept as empty stacks). */
public class ChestBlockEntity extends BlockEntity implements Container {
    public static final int SIZE = 27;
    private static final Codec<List<ItemStack>> ITEMS_CODEC = ItemStack.OPTIONAL_CODEC.listOf();

    private final ItemStack[] items = new ItemStack[SIZE];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CHEST, pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public ItemStack getItem(int slot) {
        // Out-of-range slots give EMPTY here, where Minecraft's chest throws.
        return slot >= 0 && slot < SIZE ? items[slot] : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= SIZE) {
            throw new IndexOutOfBoundsException("Chest slot " + slot);
        }
        items[slot] = stack == null ? ItemStack.EMPTY : stack;
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Only checks removal; Minecraft's also requires the player to be within reach.
        return !isRemoved();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Writes all 27 slots by position, empties included; Minecraft's chest writes only filled
        // slots, each with a Slot index.
        output.store("Items", ITEMS_CODEC, Arrays.asList(items));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        Arrays.fill(items, ItemStack.EMPTY);
        input.read("Items", ITEMS_CODEC).ifPresent(list -> {
            for (int i = 0; i < Math.min(SIZE, list.size()); i++) {
                items[i] = list.get(i);
            }
        });
    }
}

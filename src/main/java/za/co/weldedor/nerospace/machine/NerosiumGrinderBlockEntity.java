/*
 * Grinds one input item at a time into its row's product, stacking the result in the output slot.
 * Each server tick it looks up the input's row, resolves the product item from the row's id and
 * checks that the output slot can take the row's count. It passes that readiness to the base
 * class's batch counter; a finished batch removes one input and adds the product. Pipes may insert
 * only items that have a row, and may extract only from the output slot.
 */
package za.co.weldedor.nerospace.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The grinder: grinds the item in slot 0 by its {@link GrinderRows} row into slot 1. One item
 * takes {@link #BASE_WORK_TICKS} (shortened by the config's machine speed multiplier), and each
 * working tick uses {@link #BASE_FE_PER_TICK} (scaled by the fuel cost multiplier). An input with
 * no row, or a full output slot, stops the work and clears its progress.
 */
public class NerosiumGrinderBlockEntity extends SlottedMachineBlockEntity {

    public static final int INPUT_SLOT = 0;
    public static final int OUTPUT_SLOT = 1;
    /** Ticks per ground item before the speed multiplier. */
    public static final int BASE_WORK_TICKS = 200;
    /** FE per working tick before the fuel cost multiplier. */
    public static final int BASE_FE_PER_TICK = 20;
    public static final int CAPACITY = 20_000;

    public NerosiumGrinderBlockEntity(BlockPos pos, BlockState state) {
        // Two slots and no eject rate, so energy comes in on every side.
        super(MachineContent.NEROSIUM_GRINDER_BE.get(), pos, state, 2, CAPACITY, 0);
    }

    @Override
    protected int insertSlot(ItemStack stack) {
        return GrinderRows.find(itemId(stack)) != null ? INPUT_SLOT : -1;
    }

    @Override
    protected int outputSlot() {
        return OUTPUT_SLOT;
    }

    @Override
    public void serverTick() {
        if (level == null || level.isClientSide()) {
            return;
        }
        ItemStack input = getItem(INPUT_SLOT);
        GrinderRows.Row row = input.isEmpty() ? null : GrinderRows.find(itemId(input));
        Item product = row == null ? null : product(row);
        // A row whose output id names no item counts as not ready, so it stops the work just like
        // an unknown input.
        if (work(product != null && fits(product, row.count()), BASE_FE_PER_TICK, BASE_WORK_TICKS)) {
            takeOne(INPUT_SLOT);
            ItemStack output = getItem(OUTPUT_SLOT);
            if (output.isEmpty()) {
                // An empty slot gets a new stack. takeOne has already called setChanged, so
                // growing an existing stack needs no further call.
                setItem(OUTPUT_SLOT, new ItemStack(product, row.count()));
            } else {
                output.grow(row.count());
            }
        }
    }

    /** The row's output item, or null when no item has that id. */
    @Nullable
    private static Item product(GrinderRows.Row row) {
        Identifier id = Identifier.tryParse(row.output());
        // A malformed id gives null from tryParse and an unknown one gives an empty Optional; both
        // end as null.
        return id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
    }

    private boolean fits(Item product, int count) {
        ItemStack output = getItem(OUTPUT_SLOT);
        if (output.isEmpty()) {
            return true;
        }
        // Needs the same item and room for the whole count: 60 held plus 4 fits a 64 stack, but 61
        // plus 4 does not, which stops the work.
        return output.is(product) && output.getCount() + count <= getMaxStackSize(output);
    }
}

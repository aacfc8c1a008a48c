/*
 * Exposes suit chest stacks as energy storage. init registers a lookup that wraps only chest-type
 * suit pieces in a View, and find resolves stacks through that registry, so init must run before
 * find can return suit storage. A View keeps no energy of its own: every read and write goes
 * through the stack's core state. Capacity is recomputed from the loadout's frame, its power cell
 * count and the configured multiplier.
 */
package za.co.weldedor.nerospace.suit;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.energy.ItemEnergyLookup;
import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;
import za.co.weldedor.nerospace.config.NerospaceConfig;

/** Mutable energy interface for Nerospace suit chest stacks. */
public final class SuitEnergy {
    private SuitEnergy() {}

    /** Registers the energy lookup for suit chest stacks. */
    public static void init() {
        ItemEnergyLookup.register(stack -> {
            if (stack == null || stack.isEmpty()) return null;
            Item item = stack.getItem();
            return item instanceof SuitPieceItem piece && piece.piece() == SuitPiece.CHEST
                ? new View(stack) : null;
        });
    }

    /** Energy view backed by the chest stack's core state. */
    public static final class View implements NeroEnergyStorage {
        private final ItemStack stack;

        public View(ItemStack stack) { this.stack = stack; }

        /**
         * Re-read from the stack on every call, so changes made elsewhere through SuitStacks show
         * up at once.
         */
        public long getAmount() { return SuitStacks.core(stack).energy(); }

        public long getCapacity() {
            SuitLoadout loadout = SuitStacks.loadout(stack);
            return SuitEnergyMath.capacity(loadout.frameEnum(),
                loadout.moduleCount("nerospace:power_cell"),
                NerospaceConfig.suitEnergyCapacityMultiplier());
        }

        @Override public long insert(long maxAmount, boolean simulate) {
            if (maxAmount <= 0) return 0;
            // Room can be negative if stored energy exceeds a capacity that was lowered later.
            // Clamping it to 0 makes insert move nothing instead of draining. For example, with
            // capacity 1000, amount 900 and a request of 500, the insert moves 100.
            long room = getCapacity() - getAmount();
            long moved = Math.min(maxAmount, Math.max(0, room));
            if (!simulate && moved > 0) SuitStacks.setCore(stack,
                SuitStacks.core(stack).withEnergy((int) (getAmount() + moved)));
            return moved;
        }

        @Override public long extract(long maxAmount, boolean simulate) {
            if (maxAmount <= 0) return 0;
            // The extract is bounded only by the stored amount, not by capacity. withEnergy then
            // keeps the result at zero or more.
            long moved = Math.min(maxAmount, getAmount());
            if (!simulate && moved > 0) SuitStacks.setCore(stack,
                SuitStacks.core(stack).withEnergy((int) (getAmount() - moved)));
            return moved;
        }
    }

    /** Resolve a stack's energy storage through the registry. */
    public static @Nullable NeroEnergyStorage find(ItemStack stack) {
        return ItemEnergyLookup.find(stack);
    }
}

package za.co.weldedor.nerospace.suit;

import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.registry.ModDataComponents;

/**
 * The ItemStack edge of the suit system: reading and writing the
 * {@link SuitLoadout} and {@link SuitCoreState} carried on a suit piece.
 */
public final class SuitStacks {

    private SuitStacks() {}

    /** The piece's loadout, or {@link SuitLoadout#EMPTY} if never set. */
    public static SuitLoadout loadout(ItemStack stack) {
        // A null or empty stack gives EMPTY without reading components.
        if (stack == null || stack.isEmpty()) return SuitLoadout.EMPTY;
        return stack.getOrDefault(ModDataComponents.SUIT_LOADOUT.get(), SuitLoadout.EMPTY);
    }

    /**
     * Write {@code loadout} onto the piece and refresh its derived stats.
     * Sets the rad-lining marker component when the loadout carries a rad
     * lining (and clears it otherwise) and reapplies the armour values.
     */
    public static void setLoadout(ItemStack stack, SuitLoadout loadout) {
        // A null loadout is stored as EMPTY. SuitArmor.apply runs last, so it sees the loadout and
        // marker written here.
        stack.set(ModDataComponents.SUIT_LOADOUT.get(), loadout == null ? SuitLoadout.EMPTY : loadout);
        // The marker follows the loadout, so it goes when a rad lining is later removed.
        if (loadout != null && loadout.linings().contains("nerospace:rad_lining")) {
            stack.set(ModDataComponents.RAD_LINING.get(), Unit.INSTANCE);
        } else {
            stack.remove(ModDataComponents.RAD_LINING.get());
        }
        SuitArmor.apply(stack);
    }

    /** The piece's core-state component, or {@link SuitCoreState#EMPTY}. */
    public static SuitCoreState core(ItemStack stack) {
        // A null or empty stack gives EMPTY, the same as loadout().
        if (stack == null || stack.isEmpty()) return SuitCoreState.EMPTY;
        return stack.getOrDefault(ModDataComponents.SUIT_CORE.get(), SuitCoreState.EMPTY);
    }

    /** Persist the cell levels onto the piece. */
    public static void setCore(ItemStack stack, SuitCoreState core) {
        // Unlike core(), the stack must not be null.
        stack.set(ModDataComponents.SUIT_CORE.get(), core == null ? SuitCoreState.EMPTY : core);
    }
}

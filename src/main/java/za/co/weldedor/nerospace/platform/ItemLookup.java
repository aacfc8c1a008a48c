package za.co.weldedor.nerospace.platform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.item.NerospaceItemStore;

/**
 * Finds the shared {@link za.co.weldedor.nerospace.item.NerospaceItemStore} at a position, or null
 * when there is none.
 */
public interface ItemLookup {
    ItemLookup INSTANCE = Services.load(ItemLookup.class);

    /**
     * The side may be null. A null result means no item store was found, so callers must check
     * before use.
     */
    @Nullable NerospaceItemStore find(Level level, BlockPos pos, @Nullable Direction side);
}

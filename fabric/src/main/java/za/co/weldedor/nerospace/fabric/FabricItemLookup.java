/*
 * Finds an item store at a position: the block entity itself when it implements
 * NerospaceItemStore, otherwise null.
 */
package za.co.weldedor.nerospace.fabric;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.item.NerospaceItemStore;
import za.co.weldedor.nerospace.platform.ItemLookup;

/** An item store is a block entity that is one. */
public final class FabricItemLookup implements ItemLookup {
    @Override
    public @Nullable NerospaceItemStore find(Level level, BlockPos pos, @Nullable Direction side) {
        // The side is ignored, so every face reaches the same store.
        return level.getBlockEntity(pos) instanceof NerospaceItemStore store ? store : null;
    }
}

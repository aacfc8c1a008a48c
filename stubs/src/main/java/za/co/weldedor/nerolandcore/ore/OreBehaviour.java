// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.ore;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/** Extra behaviour for an ore block; both hooks default to doing nothing. */
public interface OreBehaviour {
    /** The drops to use instead of base (return base to keep them). */
    default List<ItemStack> modifyDrops(BlockState state, LootParams.Builder params, List<ItemStack> base) {
        return base;
    }

    /** Runs after a player broke the ore with tool (drops already spawned). */
    default void afterPlayerBreak(Level level, Player player, BlockPos pos, BlockState state, ItemStack tool) {
    }
}

// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/** Fired by the block stand-in when a block's drops are rolled; listeners may change the list. */
public final class LootTableEvents {
    public static final Event<ModifyDrops> MODIFY_DROPS = EventFactory.createArrayBacked(ModifyDrops.class,
            listeners -> (state, params, drops) -> {
                for (ModifyDrops l : listeners) l.modifyLootTableDrops(state, params, drops);
            });

    private LootTableEvents() {
    }

    @FunctionalInterface
    public interface ModifyDrops {
        /**
         * Fabric passes the loot table entry and a loot context, not a block state and a params
         * builder.
         */
        void modifyLootTableDrops(BlockState state, LootParams.Builder params, List<ItemStack> drops);
    }
}

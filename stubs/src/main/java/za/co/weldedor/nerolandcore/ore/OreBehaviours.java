// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.ore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * Behaviours by block id. When this class loads, the library hooks Fabric's drop and after-break
 * events, so {@link #modifyDrops} runs when a block's drops are rolled and {@link #afterPlayerBreak}
 * after a player broke a block; several behaviours on one id run in registration order, each
 * seeing the drops the previous one returned.
 */
public final class OreBehaviours {
    private static final Map<Identifier, List<OreBehaviour>> BY_BLOCK = new ConcurrentHashMap<>();

    static {
        LootTableEvents.MODIFY_DROPS.register((state, params, drops) -> {
            List<ItemStack> modified = modifyDrops(state, params, List.copyOf(drops));
            drops.clear();
            drops.addAll(modified);
        });
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) ->
                afterPlayerBreak(level, player, pos, state, player.getMainHandItem()));
    }

    private OreBehaviours() {
    }

    public static void register(Identifier blockId, OreBehaviour behaviour) {
        BY_BLOCK.computeIfAbsent(blockId, k -> new CopyOnWriteArrayList<>()).add(behaviour);
    }

    public static List<OreBehaviour> get(Identifier blockId) {
        return BY_BLOCK.getOrDefault(blockId, List.of());
    }

    public static List<ItemStack> modifyDrops(BlockState state, LootParams.Builder params, List<ItemStack> drops) {
        List<ItemStack> out = drops;
        for (OreBehaviour b : get(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) {
            out = b.modifyDrops(state, params, out);
        }
        return out;
    }

    public static void afterPlayerBreak(Level level, Player player, BlockPos pos, BlockState state, ItemStack tool) {
        for (OreBehaviour b : get(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) {
            b.afterPlayerBreak(level, player, pos, state, tool);
        }
    }
}

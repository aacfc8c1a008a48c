// Stand-in for Minecraft's ItemUtils (not served by any registry), written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

/** Helpers for items used up into other items. */
public final class ItemUtils {
    private ItemUtils() {
    }

    /**
     * Turns one of the held stack into filled: a creative player keeps the empty and gets a filled
     * one if it has none; otherwise one empty is used up and filled is returned or put in the inventory.
     */
    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled) {
        if (player.getAbilities().instabuild) {
            boolean has = false;
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                if (ItemStack.isSameItemSameComponents(player.getInventory().getItem(i), filled)) has = true;
            }
            if (!has) player.getInventory().add(filled);
            return empty;
        }
        empty.shrink(1);
        if (empty.isEmpty()) return filled;
        if (!player.getInventory().add(filled)) player.drop(filled, false);
        return empty;
    }
}

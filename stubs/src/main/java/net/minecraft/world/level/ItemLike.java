// Stand-in for Minecraft's ItemLike (not served by any registry), written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item: an Item itself, or a Block with its block item. */
public interface ItemLike {
    Item asItem();
}

// Stand-in for Minecraft's ItemCost (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.trading;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** What a trade asks for: a count of one item. Saved as {id, count}. */
public record ItemCost(Item item, int count) {
    public static final Codec<ItemCost> CODEC =
            ItemStack.CODEC.xmap(stack -> new ItemCost(stack.getItem(), stack.getCount()), ItemCost::itemStack);

    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }

    /** Whether the stack is this item (components are not checked). */
    public boolean test(ItemStack stack) {
        return stack.is(item);
    }
}

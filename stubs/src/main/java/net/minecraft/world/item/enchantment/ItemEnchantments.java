// Stand-in for Minecraft's ItemEnchantments (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.Holder;

/** The enchantments on a stack, each with its level. */
public record ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    public ItemEnchantments {
        enchantments = Map.copyOf(enchantments);
    }

    /** The level of the enchantment, 0 if absent. */
    public int getLevel(Holder<Enchantment> enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }
}

// Stand-in for Minecraft's Enchantment (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.enchantment;

public record Enchantment(String description) {
}

// Stand-in for Minecraft's SmithingTransformRecipe (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.crafting;

public class SmithingTransformRecipe {
}

// Stand-in for Minecraft's RecipeDisplay (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
}

// Stand-in for Minecraft's CraftingRecipe (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.crafting;

/** A crafting-table recipe. */
public interface CraftingRecipe extends Recipe<CraftingInput> {
    CraftingBookCategory category();
}

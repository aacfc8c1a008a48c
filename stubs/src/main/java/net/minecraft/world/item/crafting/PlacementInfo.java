// Stand-in for Minecraft's PlacementInfo (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.List;

/** The ingredients the recipe book places into the grid for a recipe. */
public record PlacementInfo(List<Ingredient> ingredients) {
    public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo(List.of());

    public static PlacementInfo create(List<Ingredient> ingredients) {
        return ingredients.isEmpty() ? NOT_PLACEABLE : new PlacementInfo(List.copyOf(ingredients));
    }
}

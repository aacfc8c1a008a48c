// Stand-in for Minecraft's Recipe (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

/** A recipe over an input of type I (e.g. a crafting grid). */
public interface Recipe<I> {
    boolean matches(I input, Level level);

    /** The result for this input (a fresh stack). */
    ItemStack assemble(I input);

    RecipeSerializer<? extends Recipe<I>> getSerializer();

    PlacementInfo placementInfo();

    default boolean showNotification() {
        return true;
    }

    default String group() {
        return "";
    }

    /** How the recipe book shows the recipe. */
    default List<RecipeDisplay> display() {
        return List.of();
    }
}

package za.co.weldedor.nerospace.suit;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;

import za.co.weldedor.nerospace.registry.RegistrationProvider;

/**
 * Holds the recipe serializers of the modular suit system.
 */
public final class SuitRecipes {

    /**
     * Entries land in the nerospace namespace, so the serializer below is nerospace:suit_upgrade.
     */
    private static final RegistrationProvider<RecipeSerializer<?>> SERIALIZERS =
            RegistrationProvider.get(Registries.RECIPE_SERIALIZER, "nerospace");

    public static final RegistrationProvider.RegistryEntry<RecipeSerializer<SuitUpgradeRecipe>> SUIT_UPGRADE =
            SERIALIZERS.register("suit_upgrade", id -> SuitUpgradeRecipe.newSerializer());

    private SuitRecipes() {}

    /**
     * Calling this forces the class to load, and its static fields register SUIT_UPGRADE.
     */
    public static void init() {
        // Class load registers the deferred entry.
    }
}

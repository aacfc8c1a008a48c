// Stand-in for Minecraft's ItemTags (not served by any registry), written from the mod's callers.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** The vanilla Item tags the mod names; members are bound on the registry (Registry#bindTag). */
public final class ItemTags {
    public static final TagKey<Item> AXES = create("axes");
    public static final TagKey<Item> PICKAXES = create("pickaxes");
    public static final TagKey<Item> SWORDS = create("swords");

    private ItemTags() {
    }

    private static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
    }
}

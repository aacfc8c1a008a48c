// Stand-in for Minecraft's Items (not served by any registry), written from the mod's callers.
package net.minecraft.world.item;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The vanilla items the mod names, as plain items registered in BuiltInRegistries.ITEM as minecraft:name. */
public final class Items {
    public static final Item AIR = register("air", p -> p);
    public static final Item BLAZE_POWDER = register("blaze_powder", p -> p);
    public static final Item BUCKET = register("bucket", p -> p.stacksTo(16));
    public static final Item CARROT = register("carrot", p -> p);
    public static final Item EMERALD = register("emerald", p -> p);
    public static final Item COAL = register("coal", p -> p);
    public static final Item SHEARS = register("shears", p -> p.durability(238));
    public static final Item WHEAT = register("wheat", p -> p);

    private Items() {
    }

    private static Item register(String name, UnaryOperator<Item.Properties> setup) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(setup.apply(new Item.Properties().setId(key))));
    }
}

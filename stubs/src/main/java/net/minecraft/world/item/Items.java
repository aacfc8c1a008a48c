// Stand-in for Minecraft's Items (not served by any registry), written from the mod's callers.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;

/**
 * The vanilla items the mod names, as plain items registered in BuiltInRegistries.ITEM as minecraft:name.
 * Loading this class binds the vanilla pickaxe, axe and sword item tags to the iron tools defined here.
 */
public final class Items {
    public static final Item AIR = register("air", p -> p);
    public static final Item BLAZE_POWDER = register("blaze_powder", p -> p);
    public static final Item BUCKET = register("bucket", p -> p.stacksTo(16));
    public static final Item CARROT = register("carrot", p -> p);
    public static final Item EMERALD = register("emerald", p -> p);
    public static final Item COAL = register("coal", p -> p);
    public static final Item COBBLESTONE = register("cobblestone", p -> p);
    public static final Item SHEARS = register("shears", p -> p.durability(238));
    public static final Item WHEAT = register("wheat", p -> p);
    public static final Item IRON_SWORD = register("iron_sword", p -> p.durability(250));
    public static final Item IRON_PICKAXE = register("iron_pickaxe",
            p -> p.durability(250).component(DataComponents.TOOL, tool(BlockTags.MINEABLE_WITH_PICKAXE, 6.0F)));
    public static final Item IRON_AXE = register("iron_axe",
            p -> p.durability(250).component(DataComponents.TOOL, tool(BlockTags.MINEABLE_WITH_AXE, 6.0F)));

    static {
        // Vanilla fills item tags from data packs; here each of these tags holds only its one iron
        // item, bound when this class loads.
        BuiltInRegistries.ITEM.bindTag(ItemTags.SWORDS, List.of(IRON_SWORD));
        BuiltInRegistries.ITEM.bindTag(ItemTags.PICKAXES, List.of(IRON_PICKAXE));
        BuiltInRegistries.ITEM.bindTag(ItemTags.AXES, List.of(IRON_AXE));
    }

    private Items() {
    }

    /** A tool that mines and drops the tagged blocks at the given speed, one damage per block. */
    private static Tool tool(TagKey<Block> mineable, float speed) {
        // Vanilla iron tools also carry a rule denying drops for the incorrect_for_iron_tool tag;
        // this single rule lets every block in the mineable tag drop.
        return new Tool(List.of(new Tool.Rule(mineable, Optional.of(speed), Optional.of(true))), 1.0F, 1);
    }

    private static Item register(String name, UnaryOperator<Item.Properties> setup) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(setup.apply(new Item.Properties().setId(key))));
    }
}

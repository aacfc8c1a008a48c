// Stand-in for Minecraft's Ingredient (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * What one recipe cell accepts: a list of items, or every item of a tag. Saved as "ns:item",
 * "#ns:tag", or a list of item ids.
 */
public final class Ingredient {
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient value) {
            if (value.tag != null) return DataResult.success(ops.createString("#" + value.tag.location()));
            List<T> ids = new ArrayList<>();
            for (Item item : value.items) ids.add(ops.createString(BuiltInRegistries.ITEM.getKey(item).toString()));
            return DataResult.success(ids.size() == 1 ? ids.get(0) : ops.createList(ids));
        }

        @Override
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            DataResult<String> text = ops.getStringValue(input);
            if (text.result().isPresent()) return parseOne(text.result().get());
            return ops.getList(input).flatMap(list -> {
                List<Item> items = new ArrayList<>();
                for (T element : list) {
                    DataResult<Ingredient> one = ops.getStringValue(element).flatMap(Ingredient::parseOne);
                    if (one.result().isEmpty() || one.result().get().tag != null) {
                        return DataResult.error(() -> "Ingredient lists hold item ids only");
                    }
                    items.addAll(one.result().get().items);
                }
                return items.isEmpty() ? DataResult.error(() -> "Empty ingredient") : DataResult.success(new Ingredient(items, null));
            });
        }
    };

    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = List.copyOf(items);
        this.tag = tag;
    }

    public static Ingredient of(Item... items) {
        // An empty argument list is accepted here and gives an ingredient that matches nothing,
        // unlike Minecraft, which throws when an ingredient is built with no items.
        return new Ingredient(List.of(items), null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    private static DataResult<Ingredient> parseOne(String text) {
        boolean isTag = text.startsWith("#");
        Identifier id = Identifier.tryParse(isTag ? text.substring(1) : text);
        if (id == null) return DataResult.error(() -> "Bad ingredient id: " + text);
        if (isTag) return DataResult.success(of(TagKey.create(Registries.ITEM, id)));
        return BuiltInRegistries.ITEM.getOptional(id).map(item -> DataResult.success(of(item)))
                .orElseGet(() -> DataResult.error(() -> "Unknown item: " + id));
    }

    /** Whether the stack is one of the items, or in the tag. Never matches an empty stack. */
    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return tag != null ? stack.is(tag) : items.contains(stack.getItem());
    }
}

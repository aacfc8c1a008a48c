// Stand-in for Minecraft's ShapedRecipe (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A crafting recipe with a fixed shape: pattern rows of key characters (space = empty cell).
 * It matches a trimmed grid of the same size, as is or mirrored left to right.
 */
public class ShapedRecipe implements CraftingRecipe {
    private static final MapCodec<ShapedRecipe> FIELDS = RecordCodecBuilder.<ShapedRecipe>mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
            CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(r -> r.key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern),
            ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
            Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(r -> r.showNotification)
    ).apply(i, ShapedRecipe::new));

    /** The recipe's JSON fields: group, category, key, pattern, result, show_notification. */
    public static final MapCodec<ShapedRecipe> MAP_CODEC = new MapCodec<>() {
        @Override
        public <T> DataResult<Map<String, T>> encode(ShapedRecipe value, DynamicOps<T> ops) {
            return FIELDS.encode(value, ops);
        }

        @Override
        public <T> DataResult<ShapedRecipe> decode(DynamicOps<T> ops, Map<String, T> input) {
            return FIELDS.decode(ops, input).flatMap(ShapedRecipe::validate);
        }
    };

    /** Sent as the JSON text of MAP_CODEC. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = StreamCodec.of(
            (buf, recipe) -> buf.writeUtf(MAP_CODEC.codec().encodeStart(JsonOps.INSTANCE, recipe).getOrThrow().toString(), 262144),
            buf -> MAP_CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(buf.readUtf(262144))).getOrThrow());

    private final String group;
    private final CraftingBookCategory category;
    private final Map<String, Ingredient> key;
    private final List<String> pattern;
    private final ItemStack result;
    private final boolean showNotification;
    private final int width;
    private final int height;
    /** Row-major cells; empty for a space. */
    private final List<Optional<Ingredient>> cells;

    public ShapedRecipe(String group, CraftingBookCategory category, Map<String, Ingredient> key, List<String> pattern,
            ItemStack result, boolean showNotification) {
        this.group = group;
        this.category = category;
        this.key = Map.copyOf(key);
        this.pattern = List.copyOf(pattern);
        this.result = result;
        this.showNotification = showNotification;
        // Vanilla shrinks the pattern, dropping all-space outer rows and columns; here they stay,
        // so a pattern such as " a"," a" stays 2 wide and never matches the trimmed 1-wide grid
        // its two stacks make.
        this.height = pattern.size();
        this.width = pattern.isEmpty() ? 0 : pattern.get(0).length();
        List<Optional<Ingredient>> built = new ArrayList<>();
        for (String row : pattern) {
            for (int x = 0; x < row.length(); x++) {
                String symbol = String.valueOf(row.charAt(x));
                built.add(symbol.equals(" ") ? Optional.empty() : Optional.ofNullable(key.get(symbol)));
            }
        }
        this.cells = List.copyOf(built);
    }

    /** Rows of equal width, every symbol defined in the key. */
    private static DataResult<ShapedRecipe> validate(ShapedRecipe recipe) {
        // Vanilla also rejects a key symbol that the pattern never uses and a key entry for a
        // space; this check does neither.
        if (recipe.pattern.isEmpty() || recipe.pattern.size() > 3) return DataResult.error(() -> "Pattern must have 1 to 3 rows");
        for (String row : recipe.pattern) {
            if (row.length() != recipe.width || row.length() > 3) return DataResult.error(() -> "Pattern rows must be 1 to 3 wide and equal");
            for (char c : row.toCharArray()) {
                if (c != ' ' && !recipe.key.containsKey(String.valueOf(c))) {
                    return DataResult.error(() -> "Pattern symbol '" + c + "' is not in the key");
                }
            }
        }
        return DataResult.success(recipe);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.width() != width || input.height() != height) return false;
        if (input.ingredientCount() != (int) cells.stream().filter(Optional::isPresent).count()) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> cell = cells.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack stack = input.getItem(x, y);
                if (cell.isPresent() ? !cell.get().test(stack) : !stack.isEmpty()) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.copy();
    }

    @Override
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public boolean showNotification() {
        return showNotification;
    }

    @Override
    public String group() {
        return group;
    }

    @Override
    public PlacementInfo placementInfo() {
        List<Ingredient> ingredients = new ArrayList<>();
        cells.forEach(cell -> cell.ifPresent(ingredients::add));
        return PlacementInfo.create(ingredients);
    }
}

// Stand-in for Minecraft's ItemStack (not served by any registry), written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

import net.minecraft.world.entity.EquipmentSlot;

import net.minecraft.world.entity.LivingEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A count of one item plus its data components. The components live in a plain map per stack,
 * started from the item's defaults; the codecs save only the components that differ from them.
 * Stacks compare by identity; use the static isSame... helpers to compare contents.
 */
public final class ItemStack {
    /** Item by registry id (BuiltInRegistries.ITEM). */
    private static final Codec<Item> ITEM_CODEC = Identifier.CODEC.comapFlatMap(
            id -> BuiltInRegistries.ITEM.getOptional(id).map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown item: " + id)),
            item -> BuiltInRegistries.ITEM.getKey(item));

    private static final Codec<ItemStack> RECORD_CODEC = RecordCodecBuilder.<ItemStack>create(i -> i.group(
            ITEM_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            ComponentsCodec.INSTANCE.optionalFieldOf("components").forGetter(ItemStack::componentPatch)
    ).apply(i, ItemStack::fromSaved));

    /** A non-empty stack: {id, count (default 1), components (default none)}. */
    public static final Codec<ItemStack> CODEC = RECORD_CODEC.comapFlatMap(ItemStack::validateNotEmpty, stack -> stack);

    /** Like CODEC, but an empty stack is written as an empty map and read back from one. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack value) {
            return value.isEmpty() ? DataResult.success(ops.createMap(Map.of())) : CODEC.encodeStart(ops, value);
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> map.isEmpty() ? DataResult.success(EMPTY) : CODEC.parse(ops, input));
        }
    };

    public static final ItemStack EMPTY = new ItemStack();

    /** Null only for EMPTY. */
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    private ItemStack() {
        this.item = null;
        this.count = 0;
        this.components = new HashMap<>();
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new LinkedHashMap<>(this.item.components());
    }

    private static ItemStack fromSaved(Item item, int count, Optional<Map<DataComponentType<?>, Object>> patch) {
        ItemStack stack = new ItemStack(item, count);
        patch.ifPresent(stack.components::putAll);
        return stack;
    }

    private static DataResult<ItemStack> validateNotEmpty(ItemStack stack) {
        return stack.isEmpty() ? DataResult.error(() -> "Item must not be air") : DataResult.success(stack);
    }

    /** The persistent components whose value differs from the item's default; empty if none. */
    private Optional<Map<DataComponentType<?>, Object>> componentPatch() {
        Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();
        Map<DataComponentType<?>, Object> defaults = getItem().components();
        components.forEach((type, value) -> {
            // A default component removed from the stack is not written, so it comes back on load,
            // while Minecraft's patch saves a removal under a "!"-prefixed id.
            if (!type.isTransient() && !Objects.equals(defaults.get(type), value)) patch.put(type, value);
        });
        return patch.isEmpty() ? Optional.empty() : Optional.of(patch);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(this.count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        // A damageable item never stacks here, while Minecraft lets an undamaged one stack when
        // its MAX_STACK_SIZE is above 1.
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    /** Takes up to amount off this stack and returns them as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    // -- data components --------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** Sets (or, for null, removes) a component; returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** Removes a component; returns its value. */
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }


    // -- damage -----------------------------------------------------------------------------

    public boolean isDamageableItem() {
        // The UNBREAKABLE component is ignored here, while in Minecraft it makes a stack not
        // damageable.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /** The damage, clamped to 0..max damage. */
    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    /** Wears the stack by amount (not for creative players); a broken stack empties. */
    public void hurtAndBreak(int amount, LivingEntity user, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0 || user instanceof Player p && p.getAbilities().instabuild) return;
        // The amount is used as given, while Minecraft's server first lets enchantments such as
        // Unbreaking change it and shows break effects when the stack breaks.
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    /** Whether mining the state with this stack yields its drops (the item's TOOL rules). */
    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }

    // -- names and comparison ---------------------------------------------------------------

    /** The custom name if set, else the item's name. */
    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        // Without a custom name this is Item#getName, which here ignores the ITEM_NAME component
        // that Minecraft reads.
        return custom != null ? custom : getItem().getName(this);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || a.components.equals(b.components);
    }

    /** Same item, count and components. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    /**
     * The saved components: a map from component id (BuiltInRegistries.DATA_COMPONENT_TYPE) to
     * the value written by that type's codec.
     */
    private static final class ComponentsCodec implements Codec<Map<DataComponentType<?>, Object>> {
        static final ComponentsCodec INSTANCE = new ComponentsCodec();

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<DataComponentType<?>, Object> value) {
            Map<String, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Object> e : value.entrySet()) {
                Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
                if (id == null) return DataResult.error(() -> "Unregistered component " + e.getKey());
                DataResult<T> encoded = encodeOne(ops, e.getKey(), e.getValue());
                Optional<T> result = encoded.result();
                if (result.isEmpty()) return DataResult.error(() -> id + ": " + encoded.error().orElse(""));
                out.put(id.toString(), result.get());
            }
            return DataResult.success(ops.createMap(out));
        }

        @SuppressWarnings("unchecked")
        private static <T, V> DataResult<T> encodeOne(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
            return type.codecOrThrow().encodeStart(ops, (V) value);
        }

        @Override
        public <T> DataResult<Map<DataComponentType<?>, Object>> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Map<DataComponentType<?>, Object> out = new LinkedHashMap<>();
                for (Map.Entry<String, T> e : map.entrySet()) {
                    Identifier id = Identifier.tryParse(e.getKey());
                    Optional<DataComponentType<?>> type = id == null ? Optional.empty()
                            : BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(id);
                    if (type.isEmpty() || type.get().isTransient()) {
                        return DataResult.error(() -> "Unknown component: " + e.getKey());
                    }
                    DataResult<?> parsed = type.get().codecOrThrow().parse(ops, e.getValue());
                    Optional<?> value = parsed.result();
                    if (value.isEmpty()) return DataResult.error(() -> e.getKey() + ": " + parsed.error().orElse(""));
                    out.put(type.get(), value.get());
                }
                return DataResult.success(out);
            });
        }
    }
}

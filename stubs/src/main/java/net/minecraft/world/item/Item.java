// Stand-in for Minecraft's Item (not served by any registry), written from the mod's callers.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A kind of item. Its default data components (stack size, durability, ...) come from the
 * Properties and are copied into every new ItemStack of it; the overridable hooks below are
 * what a use, a tooltip or a durability bar asks of it.
 */
public class Item implements ItemLike {
    /** The block item of each block, filled by the BlockItem constructor (Block#asItem reads it). */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Map<DataComponentType<?>, Object> components;
    private final Item craftingRemainingItem;
    private final ResourceKey<Item> key;

    public Item(Properties properties) {
        this.components = Collections.unmodifiableMap(new LinkedHashMap<>(properties.components));
        this.craftingRemainingItem = properties.craftingRemainingItem;
        // A missing id stays null here, while Minecraft's Item constructor throws when setId was
        // not called.
        this.key = properties.id;
    }

    /** The item of a block, or AIR if it has no block item. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The default components every new stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    /** "item.namespace.path" from the id set on the Properties, or "item.unregistered". */
    public String getDescriptionId() {
        return key == null ? "item.unregistered"
                : "item." + key.identifier().getNamespace() + "." + key.identifier().getPath();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }


    /** Right-click in the air. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Always PASS here, while Minecraft's Item also starts consuming a CONSUMABLE stack and
        // swaps a swappable EQUIPPABLE one into its slot.
        return InteractionResult.PASS;
    }

    /** Right-click on a block. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Whether this item's TOOL component makes the state drop when mined. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        Tool tool = stack.get(DataComponents.TOOL);
        return tool != null && tool.isCorrectForDrops(state);
    }

    public boolean isBarVisible(ItemStack stack) {
        return stack.isDamaged();
    }

    /** Bar width 0..13 from the remaining durability. */
    public int getBarWidth(ItemStack stack) {
        int max = stack.getMaxDamage();
        return max <= 0 ? 0 : Math.round(13.0F - stack.getDamageValue() * 13.0F / max);
    }

    /** Green at full durability to red when worn out. */
    public int getBarColor(ItemStack stack) {
        int max = stack.getMaxDamage();
        // The colour mixes red and green linearly: with max 100 and damage 50, f is 0.5, giving
        // 128 red and 128 green. Minecraft instead turns the hue from green to red with hsvToRgb(f
        // / 3, 1, 1).
        float f = max <= 0 ? 1.0F : Math.max(0.0F, (max - (float) stack.getDamageValue()) / max);
        int red = Math.round((1.0F - f) * 255.0F);
        int green = Math.round(f * 255.0F);
        return red << 16 | green << 8;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        return key == null ? "unregistered_item" : key.identifier().toString();
    }

    /** What a tooltip is built in; the client passes its own. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    /** Builder of an item's default components; setId must be called before registering. */
    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        private Item craftingRemainingItem;
        private ResourceKey<Item> id;

        public Properties() {
            // Only the stack size is set, while Minecraft starts every item with its common
            // components too, such as rarity, lore, enchantments and repair cost.
            components.put(DataComponents.MAX_STACK_SIZE, 64);
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        /** Makes the item damageable: max damage, damage 0, and a stack size of 1. */
        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        /** Armour piece of the material: durability, attribute modifiers and the equippable slot. */
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            return material.humanoidProperties(this, type);
        }
    }
}

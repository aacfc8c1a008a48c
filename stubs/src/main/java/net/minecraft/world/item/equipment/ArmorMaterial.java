// Stand-in for Minecraft's ArmorMaterial (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.equipment;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** An armour material: durability multiplier, defence per piece, toughness and the worn model asset. */
public record ArmorMaterial(int durability, Map<ArmorType, Integer> defense, int enchantmentValue,
        Holder<SoundEvent> equipSound, float toughness, float knockbackResistance,
        TagKey<Item> repairIngredient, ResourceKey<EquipmentAsset> assetId) {

    /** The properties of an armour piece of this material: durability, modifiers, equippable. */
    public Item.Properties humanoidProperties(Item.Properties properties, ArmorType type) {
        // Minecraft's version also makes the piece enchantable with enchantmentValue and
        // repairable with repairIngredient. This stub sets only durability, attribute modifiers
        // and the equippable component, so those two fields are never read here.
        return properties.durability(type.getDurability(durability))
                .component(DataComponents.ATTRIBUTE_MODIFIERS, createAttributes(type))
                .component(DataComponents.EQUIPPABLE, Equippable.builder(type.getSlot())
                        .setEquipSound(equipSound).setAsset(assetId).build());
    }

    /** Armour, toughness and (when non-zero) knockback resistance for the piece's slot. */
    public ItemAttributeModifiers createAttributes(ArmorType type) {
        EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(type.getSlot());
        Identifier id = Identifier.withDefaultNamespace("armor." + type.getName());
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder()
                .add(Attributes.ARMOR, new AttributeModifier(id, defense.getOrDefault(type, 0),
                        AttributeModifier.Operation.ADD_VALUE), group)
                .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, toughness,
                        AttributeModifier.Operation.ADD_VALUE), group);
        if (knockbackResistance > 0.0F) {
            builder.add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id, knockbackResistance,
                    AttributeModifier.Operation.ADD_VALUE), group);
        }
        return builder.build();
    }
}

package za.co.weldedor.nerospace.suit;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Builds each suit piece's attribute modifiers (armor, toughness, knockback
 * resistance) from its frame and breach state, and installs the frame's
 * equippable asset on the stack. A breached piece carries no modifiers.
 */
public final class SuitArmor {
    private SuitArmor() {}

    /** The equipment slot a suit piece fills. */
    public static EquipmentSlot slot(SuitPiece piece) {
        return switch (piece) {
            case HELMET -> EquipmentSlot.HEAD;
            case CHEST -> EquipmentSlot.CHEST;
            case LEGS -> EquipmentSlot.LEGS;
            case BOOTS -> EquipmentSlot.FEET;
        };
    }

    /** Rebuild and store the modifier set and the equippable on {@code stack}
     *  from its loadout frame and damage state. Idempotent — each component is
     *  only written when it changes. */
    public static void apply(ItemStack stack) {
        // Null and non-suit stacks are left untouched.
        if (stack == null || !(stack.getItem() instanceof SuitPieceItem item)) return;
        SuitPiece piece = item.piece();
        SuitFrame frame = SuitStacks.loadout(stack).frameEnum();
        // Breach is judged against the pool for this piece and frame, so the same damage can
        // breach one frame and not another.
        boolean breached = SuitDurability.breached(stack.getDamageValue(),
            SuitDurability.max(piece, frame));
        SuitArmorMath.Values v = SuitArmorMath.of(frame, piece, breached);

        EquipmentSlot slot = slot(piece);
        EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(slot);
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        // Zero stats are left out rather than added as zero modifiers, so a breached piece ends
        // with an empty modifier set.
        if (v.armor() > 0) {
            builder.add(Attributes.ARMOR, modifier("armor", piece, v.armor()), group);
        }
        if (v.toughness() > 0.0f) {
            builder.add(Attributes.ARMOR_TOUGHNESS, modifier("toughness", piece, v.toughness()), group);
        }
        if (v.knockback() > 0.0) {
            builder.add(Attributes.KNOCKBACK_RESISTANCE, modifier("knockback", piece, v.knockback()), group);
        }
        ItemAttributeModifiers next = builder.build();
        // Comparing before writing means repeated calls on an unchanged stack change no component.
        if (!next.equals(stack.get(DataComponents.ATTRIBUTE_MODIFIERS))) {
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, next);
        }
        // The asset is chosen by frame; only written when it changes.
        ResourceKey<EquipmentAsset> asset =
            ResourceKey.create(
                EquipmentAssets.ROOT_ID,
                Identifier.fromNamespaceAndPath("nerospace", SuitArmorMath.assetPath(frame)));
        Equippable current =
            stack.get(DataComponents.EQUIPPABLE);
        // Only the asset id is compared; a stored equippable with the same asset keeps its
        // existing slot and sound.
        if (current == null || !current.assetId().equals(Optional.of(asset))) {
            stack.set(DataComponents.EQUIPPABLE,
                Equippable.builder(slot)
                    .setEquipSound(SoundEvents.ARMOR_EQUIP_IRON)
                    .setAsset(asset)
                    .build());
        }
    }

    private static AttributeModifier modifier(String kind, SuitPiece piece, double amount) {
        // Ids are unique per stat and piece, for example nerospace:suit_armor.helmet, so modifiers
        // from different pieces do not replace each other.
        return new AttributeModifier(
            Identifier.fromNamespaceAndPath("nerospace", "suit_" + kind + "." + piece.name().toLowerCase(Locale.ROOT)),
            amount, AttributeModifier.Operation.ADD_VALUE);
    }
}

package za.co.weldedor.nerospace.block;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.suit.SuitPiece;
import za.co.weldedor.nerospace.suit.SuitView;

/** Suit protection readers shared across block hazards. */
public final class BlockSuits {

    private BlockSuits() {
    }

    /** True when the entity wears intact suit boots. */
    public static boolean sealedBoots(final Entity entity) {
        return worn(entity, EquipmentSlot.FEET, SuitPiece.BOOTS);
    }

    /** True when the entity wears intact suit boots with heat protection. */
    public static boolean heatBoots(final Entity entity) {
        if (entity instanceof final LivingEntity living) {
            final var slot = SuitView.slot(living.getItemBySlot(EquipmentSlot.FEET));
            // The slot view and the piece are both read from the FEET stack. A non-legacy stack
            // with a null loadout never counts as heat protected.
            return slot.suit() && !slot.breached()
                    && SuitView.piece(living.getItemBySlot(EquipmentSlot.FEET)) == SuitPiece.BOOTS
                    // Legacy stacks are matched by item id, component stacks by their weave.
                    && (slot.legacyId() != null
                            ? slot.legacyId().contains("heat")
                            : slot.loadout() != null
                                    && "nerospace:thermal_weave".equals(slot.loadout().weave()));
        }
        return false;
    }

    /** True when the entity wears an intact suit helmet. */
    public static boolean sealedHelmet(final Entity entity) {
        return worn(entity, EquipmentSlot.HEAD, SuitPiece.HELMET);
    }

    /**
     * Non-living entities have no equipment, so they always count as unprotected. A breached piece
     * counts as not worn.
     */
    private static boolean worn(final Entity entity, final EquipmentSlot slot, final SuitPiece piece) {
        if (entity instanceof final LivingEntity living) {
            final ItemStack stack = living.getItemBySlot(slot);
            final var view = SuitView.slot(stack);
            return view.suit() && !view.breached() && SuitView.piece(stack) == piece;
        }
        return false;
    }
}

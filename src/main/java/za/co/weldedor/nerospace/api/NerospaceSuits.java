package za.co.weldedor.nerospace.api;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.suit.LegacySuitConversion;
import za.co.weldedor.nerospace.suit.SuitProtection;
import za.co.weldedor.nerospace.suit.SuitStacks;
import za.co.weldedor.nerospace.suit.SuitView;
import za.co.weldedor.nerospace.world.OxygenManager;

/**
 * Add-on-facing suit capability predicates.
 */
public final class NerospaceSuits {

    /**
     * Item tag {@code nerospace:suits/radiation_capable} marking suit pieces
     * that count as radiation-capable.
     */
    public static final TagKey<Item> RADIATION_CAPABLE = TagKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath("nerospace", "suits/radiation_capable"));

    // ── Identity ────────────────────────────────────────────────────────────

    private NerospaceSuits() {}

    /** Tag-backed membership of one non-empty piece in {@link #RADIATION_CAPABLE}. */
    public static boolean isRadiationCapable(ItemStack stack) {
        // Null and empty stacks are never radiation-capable, whatever the tag contains.
        return stack != null && !stack.isEmpty() && stack.is(RADIATION_CAPABLE);
    }

    // ── Rad-lined ───────────────────────────────────────────────────────────

    /** Whether this single piece is rad-lined. */
    public static boolean isRadLined(ItemStack stack) {
        return stack != null && OxygenManager.isRadLined(stack);
    }

    /** How many of the four armour slots hold a rad-lined piece (0–4). */
    public static int radLinedPieces(Player player) {
        // A null player counts as zero pieces rather than throwing.
        if (player == null) return 0;
        int linedPieces = 0;
        // Only the four armour slots are counted; hand slots never contribute, which keeps the
        // result within 0–4.
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (isRadLined(player.getItemBySlot(slot))) {
                linedPieces++;
            }
        }
        return linedPieces;
    }

    /** Whether the player's worn set counts as fully rad-lined. */
    public static boolean isFullyRadLined(Player player) {
        // The whole-set result comes from OxygenManager.radLined, not from counting pieces here.
        return player != null && OxygenManager.radLined(player);
    }

    // ── Assistance module surface ───────────────────────────────────────────
    //
    // Read accessors for add-ons that key effects off a worn suit. All funnel
    // through the suit model (SuitView / SuitStacks).

    /** Any recognised suit piece, via the canonical classifier. */
    public static boolean isSuitPiece(ItemStack stack) {
        return SuitView.isSuitStack(stack);
    }

    /**
     * The piece's frame: {@code 0} for a non-suit piece, the loadout's own frame
     * for a pure multi-slot piece, otherwise {@code 0} for the T1 legacy family
     * and {@code 1} for the rest.
     */
    public static int frame(ItemStack stack) {
        SuitProtection.Slot slot = SuitView.slot(stack);
        if (!slot.suit()) return 0;
        // A loadout without a legacy id reports its own frame; legacy pieces map by family.
        if (slot.loadout() != null && slot.legacyId() == null) {
            return slot.loadout().frame();
        }
        LegacySuitConversion.Family family = LegacySuitConversion.family(slot.legacyId());
        // Every family other than T1 reports frame 1.
        return family == LegacySuitConversion.Family.T1 ? 0 : 1;
    }

    /** Whether this stack's suit loadout has {@code module} seated. */
    public static boolean hasModule(ItemStack stack, Identifier module) {
        // A null stack or module reports false. The module is matched by its namespace:path string
        // form.
        if (stack == null || module == null) return false;
        return SuitStacks.loadout(stack).hasModule(module.toString());
    }

    /** Banked energy of the suit core in the chest slot; {@code 0} for no player. */
    public static int wornEnergy(Player player) {
        if (player == null) return 0;
        // Only the chest slot's core is read; other worn pieces add nothing.
        return SuitStacks.core(player.getItemBySlot(EquipmentSlot.CHEST)).energy();
    }
}

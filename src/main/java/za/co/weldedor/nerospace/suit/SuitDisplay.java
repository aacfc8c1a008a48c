/*
 * Builds a complete, fully charged display suit on an armor stand. The public dress method picks a
 * fixed weave, lining list and per-piece module lists for the frame, and any frame other than
 * MK1–MK3 gets the default kit. The private overload fans those lists out to the four pieces.
 * displayPiece then turns each piece into a stack with every module switched on and writes it into
 * the matching equipment slot.
 */
package za.co.weldedor.nerospace.suit;

import java.util.List;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;

/**
 * Build assembled, charged suits for armor stands.
 */
public final class SuitDisplay {
    private SuitDisplay() {
    }

    public static void dress(ArmorStand stand, SuitFrame frame) {
        List<String> none = List.of();
        List<String> rad = List.of("nerospace:rad_lining");
        switch (frame) {
            // MK1 passes the empty lining list. Every later frame shares the single rad lining.
            case MK1 -> dress(stand, frame, "", none, List.of("nerospace:night_visor"),
                List.of("nerospace:life_support_tank"), List.of(),
                List.of("nerospace:shock_absorbers"));
            case MK2 -> dress(stand, frame, "nerospace:thermal_weave", rad,
                List.of("nerospace:survey_scanner", "nerospace:night_visor"),
                List.of("nerospace:o2_reclaimer", "nerospace:power_cell"),
                List.of("nerospace:stride_servos"),
                List.of("nerospace:shock_absorbers"));
            case MK3 -> dress(stand, frame, "nerospace:cryo_weave", rad,
                List.of("nerospace:survey_scanner", "nerospace:night_visor"),
                List.of("nerospace:jump_jet", "nerospace:kinetic_shield", "nerospace:power_cell"),
                List.of("nerospace:leap_servos", "nerospace:stride_servos"),
                List.of("nerospace:glide_fins", "nerospace:shock_absorbers"));
            default -> dress(stand, frame, "nerospace:adaptive_weave", rad,
                List.of("nerospace:survey_scanner", "nerospace:night_visor", "nerospace:spore_filter"),
                List.of("nerospace:flight_harness", "nerospace:power_cell", "nerospace:kinetic_shield"),
                List.of("nerospace:leap_servos", "nerospace:stride_servos"),
                List.of("nerospace:glide_fins", "nerospace:shock_absorbers", "nerospace:shock_absorbers"));
        }
    }

    /**
     * Gives the same weave and linings to all four pieces. Only the module lists differ per piece.
     */
    private static void dress(ArmorStand stand, SuitFrame frame, String weave,
        List<String> linings, List<String> helmet, List<String> chest,
        List<String> legs, List<String> boots) {
        piece(stand, SuitPiece.HELMET, frame, weave, linings, helmet);
        piece(stand, SuitPiece.CHEST, frame, weave, linings, chest);
        piece(stand, SuitPiece.LEGS, frame, weave, linings, legs);
        piece(stand, SuitPiece.BOOTS, frame, weave, linings, boots);
    }

    private static void piece(ArmorStand stand, SuitPiece piece, SuitFrame frame,
        String weave, List<String> linings, List<String> modules) {
        stand.setItemSlot(SuitArmor.slot(piece), displayPiece(piece, frame, weave, linings, modules));
    }

    private static ItemStack displayPiece(SuitPiece piece, SuitFrame frame, String weave,
        List<String> linings, List<String> modules) {
        ItemStack stack = new ItemStack(SuitItems.pieceItem(piece));
        // Builds one toggle bit per module with all bits set. For example, three modules give (1
        // << 3) - 1 = 7. An empty list gives 0, not the -1 that the formula would yield with a
        // shift of 0.
        int toggles = modules.isEmpty() ? 0 : (1 << modules.size()) - 1;
        SuitStacks.setLoadout(stack, new SuitLoadout(
            frame.ordinal(), weave, linings, modules,
            toggles, -1, 0));
        // The loadout must already be on the stack, because capacity counts power cells from it.
        // The MK3 chest's one power_cell gives a factor of 1.0 + 0.5 = 1.5 times the frame
        // battery. The fixed 1.0 multiplier ignores the configured capacity multiplier.
        if (piece == SuitPiece.CHEST) {
            SuitStacks.setCore(stack, SuitStacks.core(stack).withEnergy(SuitEnergyMath.capacity(
                frame,
                SuitStacks.loadout(stack).moduleCount("nerospace:power_cell"),
                1.0)));
        }
        return stack;
    }
}

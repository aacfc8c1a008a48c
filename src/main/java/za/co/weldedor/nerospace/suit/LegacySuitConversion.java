package za.co.weldedor.nerospace.suit;

import java.util.List;

import za.co.weldedor.nerospace.world.planet.HazardOrderRules;

/**
 * Converts the legacy {@code oxygen_suit*} pieces (T1, T2, heat and cold) to
 * the current suit model. Each resolves to its {@link SuitPiece}, a
 * {@link SuitFrame} by family (T1→MK1, the rest→MK2), a damage fraction scaled
 * onto the new durability pool, the rad lining, and the family's built-in
 * thermal/cryo weave.
 *
 * <p>The same family rules also reduce an equipped legacy set to a hazard
 * suit class.</p>
 */
public final class LegacySuitConversion {
    /** The legacy suit families, by registry-id prefix. */
    public enum Family { T1, T2, HEAT, COLD }

    private LegacySuitConversion() {}

    /** A legacy item's preserved state as read off a pre-migration ItemStack. */
    public record LegacyPiece(String itemId, boolean radLined, int damage, int maxDamage) {}

    /** The converted stack's target state: piece, full loadout, and the damage
     *  fraction already scaled onto the new pool. */
    public record Converted(SuitPiece piece, SuitLoadout loadout, int damage, int maxDamage) {}

    public static boolean isLegacyId(String itemId) {
        // Both tests are needed: family accepts any id under the prefix, while piece rejects a
        // final segment that is not a slot name.
        return family(itemId) != null && piece(itemId) != null;
    }

    /** The family a registry id belongs to, by the prefix after
     *  {@code oxygen_suit_}; anything without a t2/heat/cold prefix is T1.
     *  Null for non-legacy ids. */
    public static Family family(String itemId) {
        // The prefix includes the trailing underscore, so a bare nerospace:oxygen_suit has no
        // family here, even though piece accepts that shorter prefix.
        if (itemId == null || !itemId.startsWith("nerospace:oxygen_suit_")) return null;
        String rest = itemId.substring("nerospace:oxygen_suit_".length());
        if (rest.startsWith("t2_")) return Family.T2;
        if (rest.startsWith("heat_")) return Family.HEAT;
        if (rest.startsWith("cold_")) return Family.COLD;
        // Any remainder without a t2, heat or cold prefix is T1, including unknown segments.
        return Family.T1;
    }

    /** The piece slot a registry id names (its final slot-name segment), or null. */
    public static SuitPiece piece(String itemId) {
        if (itemId == null || !itemId.startsWith("nerospace:oxygen_suit")) return null;
        // Only the text after the last underscore names the slot, so t2_, heat_ or cold_ segments
        // do not affect it.
        int underscore = itemId.lastIndexOf('_');
        if (underscore < 0) return null;
        return SuitPiece.bySlotName(itemId.substring(underscore + 1));
    }

    /**
     * Convert one legacy stack's preserved state. Returns null for a non-legacy
     * id (the caller leaves it untouched). The damage fraction is preserved
     * against the old pool and rescaled onto the new one; kept strictly below
     * the maximum and floored at zero.
     */
    public static Converted convert(LegacyPiece piece) {
        Family family = family(piece.itemId());
        SuitPiece slot = piece(piece.itemId());
        if (family == null || slot == null) return null;

        // T1 maps to MK1, every other family to MK2; heat and cold carry their
        // built-in weave.
        SuitFrame frame = family == Family.T1 ? SuitFrame.MK1 : SuitFrame.MK2;
        String weave = switch (family) {
            case HEAT -> "nerospace:thermal_weave";
            case COLD -> "nerospace:cryo_weave";
            default -> "";
        };
        List<String> linings = piece.radLined()
            ? List.of("nerospace:rad_lining") : List.of();
        SuitLoadout loadout = new SuitLoadout(
            frame.ordinal(), weave, linings,
            List.of(), 0, -1, 0);

        // Flooring the old maximum at 1 avoids dividing by zero for a stack with no recorded pool.
        int oldMax = Math.max(1, piece.maxDamage());
        int newMax = SuitDurability.max(slot, frame);
        // Damage scales by the pool ratio and rounds to nearest: 30 of 100 onto a 250 pool gives
        // 75. Negative damage counts as zero.
        int newDamage = (int) Math.round(Math.max(0, piece.damage()) * ((double) newMax / oldMax));
        // Rounding can reach newMax, so the result is capped one below it. With newMax 1 every
        // piece converts to zero damage.
        newDamage = Math.min(newDamage, newMax - 1); // never convert into a broken piece
        return new Converted(slot, loadout, newDamage, newMax);
    }

    // ----- hazard policy for equipped legacy pieces. Pure, works on
    // registry-id strings, so policy and item state share the family logic. -----

    /**
     * The four equipped legacy pieces reduce to a SuitClass: all heat →
     * THERMAL, else all cold → CRYO, else all T2-class → T2, else T1. A set
     * that is not full (or has pieces in the wrong slots) reads as NONE.
     */
    public static HazardOrderRules.SuitClass legacyClass(String head, String chest, String legs, String feet) {
        // Fullness is checked first, so a set with a missing or misplaced piece is NONE rather
        // than T1.
        if (!full(head, chest, legs, feet)) return HazardOrderRules.SuitClass.NONE;
        if (allFamily(Family.HEAT, head, chest, legs, feet)) return HazardOrderRules.SuitClass.THERMAL;
        if (allFamily(Family.COLD, head, chest, legs, feet)) return HazardOrderRules.SuitClass.CRYO;
        // This is reached only for mixed sets. Heat and cold count as T2-class, so heat, cold and
        // T2 together read as T2, while any T1 piece gives T1.
        if (tier2Class(head) && tier2Class(chest) && tier2Class(legs) && tier2Class(feet)) {
            return HazardOrderRules.SuitClass.T2;
        }
        return HazardOrderRules.SuitClass.T1;
    }

    /** Rad lining applies only when all four pieces are lined and the suit is full. */
    public static boolean legacyRadLined(boolean head, boolean chest, boolean legs, boolean feet,
                                         boolean hasClass) {
        // Lining needs a class: with hasClass false, even four lined pieces report unlined.
        return hasClass && head && chest && legs && feet;
    }

    /** All four slots filled with legacy pieces, each in its own slot. */
    private static boolean full(String head, String chest, String legs, String feet) {
        if (piece(head) == null || piece(chest) == null || piece(legs) == null || piece(feet) == null) return false;
        return piece(head) == SuitPiece.HELMET && piece(chest) == SuitPiece.CHEST
            && piece(legs) == SuitPiece.LEGS && piece(feet) == SuitPiece.BOOTS;
    }

    private static boolean allFamily(Family family, String... ids) {
        for (String id : ids) if (family(id) != family) return false;
        return true;
    }

    private static boolean tier2Class(String id) {
        Family f = family(id);
        return f == Family.T2 || f == Family.HEAT || f == Family.COLD;
    }
}

package za.co.weldedor.nerospace.suit;

import za.co.weldedor.nerospace.world.planet.HazardOrderRules;

/**
 * Decides what protection a set of four armour slots gives.
 *
 * <p>A complete, unbreached suit whose pieces sit in their own positions is
 * a T1 hazard suit, or a T2 one when its weakest frame is MK2 or better. A
 * weave shared by all four pieces lifts it to the thermal, cryo or adaptive
 * class instead. Legacy items are tiered through {@link LegacySuitConversion}.</p>
 */
public final class SuitProtection {

    /**
     * One armour slot, reduced to the facts protection cares about. Legacy
     * items carry their item id ({@link LegacySuitConversion} tiers them);
     * modern items carry a decoded {@link SuitLoadout} and a rad-component
     * flag. A stack that is neither is {@code suit=false}.
     */
    public record Slot(
            boolean suit,
            boolean breached,
            String legacyId,
            SuitLoadout loadout,
            boolean radComponent) {

        /**
         * An empty slot has suit=false, so any set that contains one reads as Reading.NONE.
         */
        public static Slot empty() {
            return new Slot(false, false, null, null, false);
        }

        /** A pre-suitframe item, tiered by {@link LegacySuitConversion}. */
        public static Slot legacy(String itemId, boolean radLined, boolean breached) {
            // The slot counts as a suit only when LegacySuitConversion maps the id to a piece. An
            // unknown id reads as no suit, but the id is still kept.
            return new Slot(LegacySuitConversion.piece(itemId) != null, breached,
                    itemId, null, radLined);
        }

        /**
         * A modern slot always counts as a suit. A null loadout becomes EMPTY, so frame and weave
         * lookups never see null.
         */
        public static Slot modern(SuitLoadout loadout, boolean breached, boolean radComponent) {
            return new Slot(true, breached, null,
                    loadout == null ? SuitLoadout.EMPTY : loadout, radComponent);
        }
    }

    /**
     * The result of a read. {@code suit} is the hazard class; {@code radLined}
     * the rad-lining flag; {@code effective} the weakest frame of the set.
     * {@link #NONE} is the unprotected body.
     */
    public record Reading(HazardOrderRules.SuitClass suit, boolean radLined, SuitFrame effective) {
        public static final Reading NONE =
                new Reading(HazardOrderRules.SuitClass.NONE, false, null);
    }

    private SuitProtection() {}

    /**
     * Null slots are allowed and give NONE. The sealed check runs first because the later helpers
     * dereference each slot without a null check.
     */
    public static Reading read(Slot head, Slot chest, Slot legs, Slot feet) {
        if (!(sealed(head) && sealed(chest) && sealed(legs) && sealed(feet))) {
            return Reading.NONE;
        }
        // Each piece must sit in its own position: a missing, breached or
        // mismatched piece takes the whole suit off.
        if (!positions(head, chest, legs, feet)) return Reading.NONE;

        // The weakest piece sets the tier. For example, MK3, MK2, MK2 and MK1 give MK1, which is
        // T1 unless a shared weave applies.
        SuitFrame effective = min(frame(head), frame(chest), frame(legs), frame(feet));
        String weave = sharedWeave(head, chest, legs, feet);
        // Rad protection needs all four pieces. A modern piece counts if its loadout lists
        // rad_lining or it carries the rad-component flag; a legacy piece counts only by the flag.
        boolean rad = sharedLining(head, chest, legs, feet, "nerospace:rad_lining")
                || allComponents(head, chest, legs, feet);
        HazardOrderRules.SuitClass suit;
        // A shared weave outranks the frame tier, and adaptive is tested before thermal and cryo.
        if ("nerospace:adaptive_weave".equals(weave)) {
            suit = HazardOrderRules.SuitClass.ADAPTIVE;
        } else if ("nerospace:thermal_weave".equals(weave)) {
            suit = HazardOrderRules.SuitClass.THERMAL;
        } else if ("nerospace:cryo_weave".equals(weave)) {
            suit = HazardOrderRules.SuitClass.CRYO;
        } else if (effective.ordinal() >= SuitFrame.MK2.ordinal()) {
            suit = HazardOrderRules.SuitClass.T2;
        } else {
            suit = HazardOrderRules.SuitClass.T1;
        }
        return new Reading(suit, rad, effective);
    }

    private static boolean sealed(Slot slot) {
        return slot != null && slot.suit() && !slot.breached();
    }

    private static boolean positions(Slot head, Slot chest, Slot legs, Slot feet) {
        return position(head, SuitPiece.HELMET) && position(chest, SuitPiece.CHEST)
                && position(legs, SuitPiece.LEGS) && position(feet, SuitPiece.BOOTS);
    }

    /**
     * A legacy id must map to exactly the expected piece, so a legacy helmet worn on the legs
     * fails.
     */
    private static boolean position(Slot slot, SuitPiece expected) {
        if (slot.legacyId() != null) {
            return LegacySuitConversion.piece(slot.legacyId()) == expected;
        }
        // Modern pieces are not position-checked here.
        return true;
    }

    /**
     * The modern path applies only when there is a loadout and no legacy id. A legacy family of T1
     * or null gives MK1; every other family gives MK2.
     */
    private static SuitFrame frame(Slot slot) {
        if (slot.loadout() != null && slot.legacyId() == null) {
            return slot.loadout().frameEnum();
        }
        LegacySuitConversion.Family family = LegacySuitConversion.family(slot.legacyId());
        return (family == null || family == LegacySuitConversion.Family.T1)
                ? SuitFrame.MK1 : SuitFrame.MK2;
    }

    private static String weaveOf(Slot slot) {
        if (slot.loadout() != null && slot.legacyId() == null) {
            return slot.loadout().weave();
        }
        // Legacy HEAT maps to thermal and COLD maps to cryo. Anything else gives "", which
        // sharedWeave treats as no weave.
        LegacySuitConversion.Family family = LegacySuitConversion.family(slot.legacyId());
        if (family == LegacySuitConversion.Family.HEAT) return "nerospace:thermal_weave";
        if (family == LegacySuitConversion.Family.COLD) return "nerospace:cryo_weave";
        return "";
    }

    private static boolean lining(Slot slot, String id) {
        if (slot.loadout() != null && slot.legacyId() == null) {
            return slot.loadout().linings().contains(id)
                    || ("nerospace:rad_lining".equals(id) && slot.radComponent());
        }
        return "nerospace:rad_lining".equals(id) && slot.radComponent();
    }

    /**
     * The first slot's weave is the candidate. It is returned only if every slot has the same
     * non-empty weave, otherwise "". At least one slot must be passed.
     */
    private static String sharedWeave(Slot... slots) {
        String weave = weaveOf(slots[0]);
        if (weave == null || weave.isEmpty()) return "";
        for (Slot slot : slots) {
            if (!weave.equals(weaveOf(slot))) return "";
        }
        return weave;
    }

    private static boolean sharedLining(Slot head, Slot chest, Slot legs, Slot feet, String id) {
        return lining(head, id) && lining(chest, id) && lining(legs, id) && lining(feet, id);
    }

    private static boolean allComponents(Slot head, Slot chest, Slot legs, Slot feet) {
        return head.radComponent() && chest.radComponent()
                && legs.radComponent() && feet.radComponent();
    }

    private static SuitFrame min(SuitFrame... frames) {
        // Ties keep the earlier frame. The array must be non-empty and free of nulls.
        SuitFrame best = frames[0];
        for (SuitFrame frame : frames) {
            if (frame.ordinal() < best.ordinal()) best = frame;
        }
        return best;
    }
}

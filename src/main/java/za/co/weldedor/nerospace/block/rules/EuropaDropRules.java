package za.co.weldedor.nerospace.block.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * Europa ground — the moon's drop table in one switch. int amounts; the caller
 * maps ids to ItemStacks and supplies the radiolysis charge.
 */
public final class EuropaDropRules {
    public static final String SULFUR = "nerospace:sulfur";
    public static final String OXIDANT_CRYSTAL = "nerospace:oxidant_crystal";
    public static final String BRINE_SALT = "nerolandcore:brine_salt";

    public enum Kind { DEUTERIUM_ICE, BRINE_SALT_ORE, VENT_SULFIDE_ORE, OXIDANT_ICE }

    public record Stack(String id, int count) {}

    private EuropaDropRules() {}

    /** Silk touch or empty base drops pass through untouched; otherwise the block kind's rule applies. */
    public static List<Stack> apply(Kind kind, List<Stack> base, boolean silkTouch, boolean condition, int charge) {
        // Silk touch or an empty list returns the caller's own list instance, not a copy.
        if (silkTouch || base.isEmpty()) return base;
        switch (kind) {
            case DEUTERIUM_ICE:
                // A failed sublimation check drops nothing at all, not even the base items.
                return SublimeRules.yields(condition) ? base : List.of();
            case BRINE_SALT_ORE: {
                int mult = WetSeamRules.multiplier(condition);
                // A multiplier of 1 returns the base list as is and skips the copy.
                if (mult == 1) return base;
                List<Stack> out = new ArrayList<>(base.size());
                for (Stack s : base)
                    out.add(BRINE_SALT.equals(s.id()) ? new Stack(s.id(), WetSeamRules.count(s.count(), mult)) : s);
                return out;
            }
            case VENT_SULFIDE_ORE:
                return SulfideRules.dropsOre(condition)
                        ? base : List.of(new Stack(SULFUR, 1)); // otherwise a single sulfur
            case OXIDANT_ICE: { // oxidant crystals scale with the radiolysis charge
                // The yield replaces the crystal count rather than scaling it: charge 2 gives 3
                // crystals.
                int yield = RadiolysisRules.yieldAmount(charge);
                List<Stack> out = new ArrayList<>(base.size());
                for (Stack s : base)
                    out.add(OXIDANT_CRYSTAL.equals(s.id()) ? new Stack(s.id(), yield) : s);
                return out;
            }
            default:
                return base;
        }
    }
}

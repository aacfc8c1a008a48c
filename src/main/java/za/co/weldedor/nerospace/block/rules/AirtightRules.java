package za.co.weldedor.nerospace.block.rules;

import java.util.List;

/**
 * Pure rule: which blocks are airtight (seal oxygen) on their own. {@link #AIRTIGHT} lists the
 * default airtight blocks; {@link #isAirtight} is the in-world predicate.
 */
public final class AirtightRules {
    /**
     * Block ids are given as namespace:path strings.
     */
    public static final List<String> AIRTIGHT = List.of(
            "nerospace:hull_plating",
            "nerospace:hull_window");

    private AirtightRules() {
    }

    /**
     * Airtight = membership in the airtight tag.
     */
    public static boolean isAirtight(boolean inAirtightTag) {
        return inAirtightTag;
    }

    /**
     * Whether a block seals: it is airtight or oxygen-sealing.
     */
    public static boolean seals(boolean airtight, boolean oxygenSealing) {
        // A block seals when either flag holds.
        return airtight || oxygenSealing;
    }

    /** Oxygen producers inside a sealed enclosure: sources at max whose volume is fully sealed; pure. */
    public static int countSealed(boolean[] sourceAtMax, boolean[] allHullSealed) {
        int n = 0;
        // The arrays are paired by index; entries past the end of the shorter one are ignored.
        for (int i = 0; i < Math.min(sourceAtMax.length, allHullSealed.length); i++) {
            if (sourceAtMax[i] && allHullSealed[i]) {
                n++;
            }
        }
        return n;
    }

    /** Airtight cells belonging to the hull; pure. */
    public static int airtightCount(boolean[] hullCellIsAirtight) {
        int n = 0;
        // An empty array gives 0.
        for (boolean b : hullCellIsAirtight) {
            if (b) {
                n++;
            }
        }
        return n;
    }
}

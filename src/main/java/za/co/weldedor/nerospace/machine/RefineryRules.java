package za.co.weldedor.nerospace.machine;

import za.co.weldedor.nerospace.block.rules.OxidiserRules;

/**
 * Pure arithmetic behind the dual-path refinery: an Oxidiser in the catalyst slot provides a
 * coverage budget that boosts Ilmenite refining, while an Oxidant Crystal skips conversion
 * altogether and refines straight to oxygen.
 *
 * <p>Kept pure (primitives in/out, no game classes). The Oxidant path must check free
 * output-tank space before drawing any of its yield.
 */
public final class RefineryRules {

    /** Coverage budget granted by one Oxidiser. */
    public static final int OXIDISER_COVERAGE_MB = 4000;

    /** Oxygen per cycle on the Ilmenite path. */
    public static final int ILMENITE_OXYGEN_MB = 250;

    /** Titanium produced per Ilmenite cycle. */
    public static final int TITANIUM_PER_ILMENITE = 1;

    /** Oxygen per Oxidant Crystal cycle. */
    public static final int OXIDANT_OXYGEN_MB = 400;

    private RefineryRules() {}

    /** Batch size at the given base batch rate, scaled by the Oxidiser yield multiplier. */
    public static int batchMb(int baseBatchMb, boolean boosted) {
        // The scaled result is rounded to the nearest whole mB.
        return (int) Math.round(baseBatchMb * OxidiserRules.yieldMultiplier(boosted));
    }

    /** Boost applies while coverage remains or the slot holds an Oxidiser to draw next. */
    public static boolean boosted(int coverageMb, boolean oxidiserInSlot) {
        return coverageMb > 0 || oxidiserInSlot;
    }

    /** A fresh Oxidiser is consumed only when no coverage remains. */
    public static boolean consumesOxidiser(int coverageMb, boolean oxidiserInSlot) {
        // When coverage has run out and an Oxidiser sits in the slot, boosted() is also true, so
        // the batch that consumes the Oxidiser is already boosted.
        return coverageMb <= 0 && oxidiserInSlot;
    }

    /** Budget once one batch's worth has been used, never below zero. */
    public static int coverageAfterBatch(int coverageMb, int baseBatchMb) {
        // Coverage is drained by the base batch size, not the boosted size. A leftover smaller
        // than one batch is clamped: 300 left after a 500 batch gives 0, not -200.
        return Math.max(0, coverageMb - baseBatchMb);
    }

    /** The whole oxidant yield must fit in free tank space before any is drawn. */
    public static boolean canRefineOxidant(long bufferFreeMb) {
        // Exactly 400 mB of free space is enough.
        return bufferFreeMb >= OXIDANT_OXYGEN_MB;
    }

    public static int oxygenFor(boolean oxidantCrystal) {
        return oxidantCrystal ? OXIDANT_OXYGEN_MB : ILMENITE_OXYGEN_MB;
    }

    public static int titaniumFor(boolean oxidantCrystal) {
        // The Oxidant path never produces titanium.
        return oxidantCrystal ? 0 : TITANIUM_PER_ILMENITE;
    }

    /** One titanium fits an empty slot or a titanium stack with room. */
    public static boolean titaniumFits(boolean outputEmpty, boolean outputIsTitanium,
            int outputCount, int maxStack) {
        return outputEmpty || (outputIsTitanium && outputCount + 1 <= maxStack);
    }
}

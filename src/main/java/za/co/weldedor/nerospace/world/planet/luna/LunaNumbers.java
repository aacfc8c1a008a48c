package za.co.weldedor.nerospace.world.planet.luna;

import za.co.weldedor.nerospace.block.rules.CheeseRules;
import za.co.weldedor.nerospace.block.rules.GasPocketRules;

/**
 * Lunar gameplay numbers kept in one place.
 */
public final class LunaNumbers {

    /**
     * Base helium-3 yield of a broken pocket.
     */
    public static final int HE3_LOOT_YIELD = 1;

    private LunaNumbers() {
    }

    /**
     * Helium-3 on top of the base yield: the gas pocket rules' yield (with a core
     * of 2) minus the base yield, never below zero.
     */
    public static int he3ExtraYield(boolean silkTouch, boolean gasTankAdjacent) {
        // The floor keeps a rules yield below the base from producing a negative extra; the total
        // drop is then never below HE3_LOOT_YIELD.
        return Math.max(0, GasPocketRules.yieldAmount(
                silkTouch, gasTankAdjacent, GasPocketRules.BASE_YIELD) - HE3_LOOT_YIELD);
    }

    /**
     * Model left edge of a cheese wheel with {@code bites} bites taken, with the
     * bite count clamped to {@code [0, 8]}.
     */
    public static int wheelMinX(int bites) {
        // Out-of-range bite counts are clamped rather than rejected.
        int b = Math.max(0, Math.min(CheeseRules.MAX_BITES, bites));
        // Example: 0 bites gives 2, 4 bites gives 2 + round(5.33) = 7, and 8 bites gives 2 +
        // round(10.67) = 13.
        return 2 + Math.round(b * 12.0F / 9.0F);
    }
}

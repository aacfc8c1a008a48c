/*
 * Stateless static rules for a caller to apply each tick an entity is in methane. chills decides
 * whether the entity is affected at all, and frozenTicksAfter gives the next value of its freezing
 * counter. Suit coverage is left to HazardOrderRules.shields, so a change there to which suits
 * cover cold also changes who methane spares.
 */
package za.co.weldedor.nerospace.world.planet.titan;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.world.planet.HazardOrderRules;

/**
 * Pure rules for Titan's liquid methane: who it chills, and how fast the freezing counter climbs.
 * Not the methane-pocket rules of {@code block.rules.MethaneRules}.
 */
public final class MethaneRules {

    private MethaneRules() {}

    /** What the game thaws off the freezing counter each tick outside powder snow. */
    public static final int THAW_PER_TICK = 2;

    /** Net gain per tick in methane, after the thaw. */
    public static final int CHILL_PER_TICK = 1;

    /**
     * Whether liquid methane chills this entity. Native fauna never is; a player is spared only by
     * a suit that covers frigid cold (see {@link HazardOrderRules#shields}); a null suit class
     * counts as no suit.
     */
    public static boolean chills(boolean isPlayer, @Nullable HazardOrderRules.SuitClass suit,
            boolean isNative) {
        if (isNative) return false;
        if (!isPlayer) return true;
        // A missing suit is mapped to SuitClass.NONE, so shields always receives a non-null class.
        HazardOrderRules.SuitClass worn = suit == null ? HazardOrderRules.SuitClass.NONE : suit;
        // Methane is frigid everywhere, so only cryo and adaptive suits cover it.
        return !HazardOrderRules.shields(worn, false, true).contains(Hazard.COLD);
    }

    /**
     * The freezing counter after one tick in methane: it climbs by the thaw plus one, so it nets
     * one per tick, and stops where the tick's thaw still leaves it fully frozen.
     */
    public static int frozenTicksAfter(int current, int required) {
        // Example: required 140 - the counter rises 1 net per tick and settles at 140 after the
        // thaw, so the entity stays fully frozen while it stays in.
        int cap = required + THAW_PER_TICK;
        // Math.max with 0 means a negative current never gives a negative result. Example: current
        // 141 with required 140 gives min(142, 144) = 142, and the game's thaw of 2 brings it back
        // to 140.
        return Math.max(0, Math.min(cap, current + THAW_PER_TICK + CHILL_PER_TICK));
    }
}

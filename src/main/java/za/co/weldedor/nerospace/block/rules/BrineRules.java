package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: brine liquid feel. Entities are slowed by drag and buoyed up towards the surface;
 * brine does not freeze, but it extinguishes and resets fall distance.
 */
public final class BrineRules {
    private BrineRules() {
    }

    /** Drag multiplier per tick. */
    public static final double DRAG = 0.7;
    /** Max upward buoyancy per tick, scaled by the submersion fraction. */
    public static final double MAX_LIFT = 0.04;

    /** Drag multiplier applied to movement while submerged. */
    public static double drag() {
        // This equals DRAG; at 0.7, 70% of movement is kept each tick.
        return DRAG;
    }

    /** Upward buoyancy (blocks/tick²) for {@code submergedFraction} ∈ [0,1] of the entity's height in brine. */
    public static double buoyancy(double submergedFraction) {
        double f = Math.max(0.0, Math.min(1.0, submergedFraction));
        // Example: half submerged gives 0.02. Fractions outside 0..1 are clamped first.
        return Math.min(MAX_LIFT, f * MAX_LIFT);
    }

    /**
     * The fraction ∈ [0,1] of an entity's height that is below the brine surface: 0 = feet
     * at/above the surface, 1 = fully under. A non-positive height counts as dry.
     */
    public static double submergedFraction(double entityFeetY, double entityHeight, double surfaceY) {
        if (entityHeight <= 0.0) {
            return 0.0;
        }
        // Example: feet at 62.0, height 2.0 and surface at 63.0 give 0.5; feet above the surface
        // clamp to 0.
        return Math.max(0.0, Math.min(1.0, (surfaceY - entityFeetY) / entityHeight));
    }

    /** Brine does not freeze entities. */
    public static boolean freezes() {
        return false;
    }

    /** Brine extinguishes burning entities. */
    public static boolean extinguishes() {
        return true;
    }

    /** Brine resets fall distance. */
    public static boolean resetsFall() {
        return true;
    }
}

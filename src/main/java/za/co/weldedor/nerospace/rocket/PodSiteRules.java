/*
 * Judges a sampled pod site with rules in a fixed order, and the first failing rule names the
 * verdict. An existing empty pod wins outright; then come forbidden floor blocks, floor solidity,
 * structures, nearby inaccessible claims, and last the obstruction checks.
 */
package za.co.weldedor.nerospace.rocket;

public final class PodSiteRules {

    public static final int CLAIM_DISTANCE = 6;

    public static final int POD_SPACING = 32;

    public enum SiteVerdict {
        OK,
        REUSE,
        FLOOR,
        FLUID_OR_LEAVES,
        STRUCTURE,
        CLAIM,
        OBSTRUCTED
    }

    private PodSiteRules() {}

    public static SiteVerdict validate(SiteSample s) {
        if (s.existingEmptyPod()) return SiteVerdict.REUSE;
        for (boolean forbidden : s.floorForbidden()) if (forbidden) return SiteVerdict.FLUID_OR_LEAVES;
        for (boolean solid : s.floorSolid()) if (!solid) return SiteVerdict.FLOOR;
        if (s.inStructure()) return SiteVerdict.STRUCTURE;
        // Only distances below CLAIM_DISTANCE fail: 5 gives CLAIM, 6 passes.
        if (s.nearestInaccessibleClaimDist() < CLAIM_DISTANCE) return SiteVerdict.CLAIM;
        if (!s.boxClear() || s.overlapsPad() || s.podNearby()) return SiteVerdict.OBSTRUCTED;
        return SiteVerdict.OK;
    }

    /**
     * No floor or nearby-pod checks here, so a climbed site may stand over open air.
     */
    public static boolean climbAccepts(SiteSample s) {
        return s.boxClear()
                && !s.inStructure()
                && s.nearestInaccessibleClaimDist() >= CLAIM_DISTANCE
                && !s.overlapsPad();
    }

    /**
     * REUSE counts only when allowReuse is true; every other verdict except OK is rejected.
     */
    public static boolean accepted(SiteVerdict v, boolean allowReuse) {
        return v == SiteVerdict.OK || (allowReuse && v == SiteVerdict.REUSE);
    }
}

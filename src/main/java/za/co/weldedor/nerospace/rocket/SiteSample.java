/*
 * Snapshot of one candidate pod site, holding per-block flags for the floor and the headroom box
 * plus the site-wide checks PodSiteRules reads. The arrays are stored as passed, so the record's
 * equals compares them by identity.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.Arrays;

import net.minecraft.core.BlockPos;

public record SiteSample(BlockPos site,
                         boolean[] floorSolid,
                         boolean[] floorForbidden,
                         boolean[] headroomClear,

                         boolean inStructure,
                         int nearestInaccessibleClaimDist,
                         boolean overlapsPad,
                         boolean podNearby,

                         boolean existingEmptyPod) {

    /**
     * Array length that clear uses for floorSolid and floorForbidden; validate reads whatever
     * length it is given.
     */
    public static final int FOOTPRINT = 25;

    public static final int BOX = 75;

    /**
     * Every check passes here, and Integer.MAX_VALUE puts any claim out of range.
     */
    public static SiteSample clear(BlockPos site) {
        return new SiteSample(site,
                fill(FOOTPRINT, true), fill(FOOTPRINT, false), fill(BOX, true),
                false, Integer.MAX_VALUE, false, false, false);
    }

    public static boolean[] fill(int n, boolean value) {
        boolean[] out = new boolean[n];
        Arrays.fill(out, value);
        return out;
    }

    public boolean boxClear() {
        // An empty array counts as clear.
        for (boolean b : headroomClear) if (!b) return false;
        return true;
    }
}

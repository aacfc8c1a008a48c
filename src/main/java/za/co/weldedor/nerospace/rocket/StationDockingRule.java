package za.co.weldedor.nerospace.rocket;

import za.co.weldedor.nerospace.world.station.DockingPolicy;

/**
 * Pure policy for WHICH docking rings a player may choose.
 *
 * <p>This is deliberately NOT about whether a rocket can actually dock at a
 * ring right now (occupancy, launch clearance); it only answers whether the
 * station's docking policy admits the player at all.</p>
 */
public final class StationDockingRule {
    private StationDockingRule() {}

    /**
     * MEMBERS stations admit only players who may use the station; every other
     * policy is open to visit.
     */
    public static boolean mayChoose(DockingPolicy policy, boolean canUse) {
        // Only MEMBERS consults canUse; every other policy returns true whatever canUse is, so a
        // new restrictive policy needs its own case here.
        return policy != DockingPolicy.MEMBERS || canUse;
    }
}

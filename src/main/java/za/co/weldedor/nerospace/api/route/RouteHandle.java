/*
 * Read-only view of a route: its id, origin and destination pad ids, schedule settings and
 * ownership check.
 */
package za.co.weldedor.nerospace.api.route;

import java.util.UUID;

/** Read-only route identity and schedule state. */
public interface RouteHandle {
    int id();

    int originPadId();

    int destinationPadId();

    ScheduleMode scheduleMode();

    int intervalTicks();

    boolean returnEmpty();

    boolean ownedBy(UUID playerId);
}

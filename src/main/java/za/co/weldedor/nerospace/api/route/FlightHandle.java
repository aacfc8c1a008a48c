/*
 * Read-only view of one in-flight shipment: ids linking it to its route and pads, flight state,
 * departure and arrival times, return-leg flag, cargo manifest and an ownership test.
 */
package za.co.weldedor.nerospace.api.route;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/** Read-only in-flight shipment state for add-ons. */
public interface FlightHandle {
    int id();

    int routeId();

    int originPadId();

    int destinationPadId();

    FlightState state();

    long departedAt();

    long arrivesAt();

    boolean returnLeg();

    List<ItemStack> manifest();

    int itemCount();

    boolean ownedBy(UUID playerId);
}

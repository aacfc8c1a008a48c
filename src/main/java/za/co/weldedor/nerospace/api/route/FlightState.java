/*
 * The two states a cargo flight passes through.
 */
package za.co.weldedor.nerospace.api.route;

/** Where a cargo flight is in its trip. */
public enum FlightState {
    IN_TRANSIT,
    ARRIVED
}

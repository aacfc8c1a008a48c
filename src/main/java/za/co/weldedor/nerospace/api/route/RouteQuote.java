package za.co.weldedor.nerospace.api.route;

/** Numeric route quote snapshot. */
public record RouteQuote(int travelTicks, int fuelMb, boolean crossDimension, int massUnits) {
    /** Travel time in whole seconds, rounded up. */
    public int travelSeconds() {
        // Adding 19 rounds up: 21 ticks give 2 seconds, 20 give 1.
        return (travelTicks + 19) / 20;
    }
}

package za.co.weldedor.nerospace.world.station;

/**
 * A station class's gameplay character: route capacity, star-guide speed,
 * solar wing and hydroponics multipliers, and whether an observatory is
 * allowed.
 */
public record StationTraits(
        int routeCapacity,
        double starGuideSpeed,
        double solarWingMultiplier,
        double hydroponicsMultiplier,
        boolean observatoryAllowed) {}

package za.co.weldedor.nerospace.world.planet.europa;

import java.util.Optional;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.api.PlanetArchetype;
import za.co.weldedor.nerospace.api.PlanetTraits;
import za.co.weldedor.nerospace.api.TemperatureBand;
import za.co.weldedor.nerospace.world.planet.DaylightCurve;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.TreeStyle;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherParams;

/**
 * Europa: dim daylight under Jupiter with an eclipse dip around
 * ECLIPSE_CENTRE. Diamond dust weather; radiation flares may only
 * begin inside the tail window.
 */
public final class EuropaPlanet extends PlanetDefinition {

    public static final double PEAK = 0.50D;
    /** Minimum daylight level. */
    public static final double JUPITER_SHINE = 0.06D;
    public static final double ECLIPSE_CENTRE = 0.25D;
    public static final double ECLIPSE_HALF_WIDTH = 0.064D;
    /**
     * These are derived by hand from the centre and half width: 0.25 - 0.064 = 0.186 and 0.25 +
     * 0.064 = 0.314. Update them together.
     */
    public static final double ECLIPSE_START = 0.186D;
    public static final double ECLIPSE_END = 0.314D;
    /** Fraction of daylight removed at the eclipse centre. */
    public static final double ECLIPSE_DEPTH = 0.95D;
    /** Phase window in which flares may begin. */
    public static final double TAIL_START = 0.15D;
    /**
     * The tail window, 0.15 to 0.35, contains the eclipse window of 0.186 to 0.314.
     */
    public static final double TAIL_END = 0.35D;
    public static final double PLANET_SOLAR = 8.5D;

    /** Diamond dust weather. */
    public static final WeatherParams PLUME_FALL =
            new WeatherParams(WeatherEvent.DIAMOND_DUST, 60_000L, 3_000, 9_000);
    /** Radiation flare weather. */
    public static final WeatherParams RADIATION_STORM =
            new WeatherParams(WeatherEvent.FLARE, 68_160L, 1_800, 3_600);

    /**
     * Single shared definition. The constructor is private.
     */
    public static final EuropaPlanet INSTANCE = new EuropaPlanet();

    private EuropaPlanet() {
        super(new PlanetDefinition.Spec(
                new PlanetTraits(
                        planet("europa"), 0.13D, true, Hazard.COLD,
                        PlanetArchetype.FROZEN, TemperatureBand.FRIGID, 2,
                        85_200L, id("europa"),
                        Optional.of(biome("terraformed_europa_living")),
                        Optional.of(id("brinekin")), id("ice_shell_habitat")),
                "europa", "Europa")
                .unlockTier(4)
                .salt(1_163_219_535L)
                .daylight(EuropaPlanet::daylightAt, PLANET_SOLAR)
                .weather(PLUME_FALL)
                .alsoWeather(RADIATION_STORM)
                .mining(0.7D, 3)
                .terraform(TreeStyle.SPRUCE, () -> EuropaContent.LANTERN_DRIFTER.get()));
    }

    /** Daylight for a phase, never below JUPITER_SHINE. */
    static double daylightAt(double phase) {
        double p = DaylightCurve.wrap(phase);
        double v = DaylightCurve.base(p, 0.03D, PEAK);
        // Eclipse dip centred on ECLIPSE_CENTRE.
        v *= 1.0D - ECLIPSE_DEPTH * DaylightCurve.bump((p - ECLIPSE_CENTRE) / ECLIPSE_HALF_WIDTH);
        // The floor is applied before clamping. Since JUPITER_SHINE is below 1, clamp01 never
        // pulls the result under it, even when the eclipse dip scales v close to zero.
        return DaylightCurve.clamp01(Math.max(JUPITER_SHINE, v));
    }

    /** Flares may only begin inside the tail window; other weather is unrestricted. */
    @Override
    public boolean weatherMayStart(WeatherEvent event, double phase) {
        if (event == WeatherEvent.FLARE) {
            // Flares are tested against the tail window, while every other event may start at any
            // phase.
            return inTail(phase);
        }
        return true;
    }

    /** Whether the phase lies in [TAIL_START, TAIL_END]. */
    public static boolean inTail(double phase) {
        // Wrapped the same way as daylightAt, so both compare the same phase value.
        double p = DaylightCurve.wrap(phase);
        return p >= TAIL_START && p <= TAIL_END;
    }

    /** Whether the phase lies in [ECLIPSE_START, ECLIPSE_END]. */
    public static boolean inEclipse(double phase) {
        // This uses the stored start and end values, not centre ± half width.
        double p = DaylightCurve.wrap(phase);
        return p >= ECLIPSE_START
                && p <= ECLIPSE_END;
    }
}

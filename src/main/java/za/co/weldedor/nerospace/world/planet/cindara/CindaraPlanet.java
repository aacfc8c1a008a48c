package za.co.weldedor.nerospace.world.planet.cindara;

import java.util.Optional;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.api.PlanetArchetype;
import za.co.weldedor.nerospace.api.PlanetTraits;
import za.co.weldedor.nerospace.api.TemperatureBand;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.world.planet.DaylightCurve;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.TreeStyle;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherParams;

/**
 * Volcanic world with a short eclipse in its day.
 *
 * <p>{@link #daylightAt} takes the shared base daylight curve and pulls it down with a
 * smooth bump across the eclipse window (phase 0.40–0.50, deepest at 0.45).
 */
public final class CindaraPlanet extends PlanetDefinition {
    /**
     * This is the single shared instance, since the constructor is private.
     */
    public static final CindaraPlanet INSTANCE = new CindaraPlanet();

    /** Eclipse start and end phase. */
    public static final double ECLIPSE_START = 0.40;

    /**
     * The window must stay equal to ECLIPSE_CENTRE ± ECLIPSE_HALF_WIDTH, so change these constants
     * together.
     */
    public static final double ECLIPSE_END = 0.50;

    /** Midpoint of the eclipse; centre of the bump. */
    private static final double ECLIPSE_CENTRE = 0.45;

    /** Half-width of the eclipse window, in phase units. */
    private static final double ECLIPSE_HALF_WIDTH = 0.05;

    /** Peak depth: how far the eclipse pulls the daylight scalar down at its centre.
     *  Daylight is scaled by {@code (1 - ECLIPSE_DEPTH * bump(t))} where
     *  {@code bump} is 0 outside the window and 1 at {@link #ECLIPSE_CENTRE},
     *  so peak-eclipse daylight is roughly a tenth of the base. */
    private static final double ECLIPSE_DEPTH = 0.90;

    private CindaraPlanet() {
        // The biome passed here is the same "terraformed_savanna" that CindaraTerraform lists.
        super(new Spec(
                new PlanetTraits(planet("cindara"), 0.80, true, Hazard.HEAT, PlanetArchetype.VOLCANIC,
                        TemperatureBand.INFERNAL, 1, /*periodTicks*/48000L,
                        id("cindara"), Optional.of(biome("terraformed_savanna")), Optional.of(id("ember_kin")),
                        id("ember_forge")),
                /* path */ "cindara",
                /* title */ "Cindara")
                .unlockTier(3)
                .salt(0x4349_4E44L)
                .daylight(CindaraPlanet::daylightAt, /*exposure*/ 4.6)
                .weather(new WeatherParams(WeatherEvent.ASH_FALL, 36000L, 3_000, 9_000))
                .mining(0.8, 2)
                .terraform(TreeStyle.ACACIA, () -> ModEntities.EMBER_STRUTTER.get())
                );
    }

    /**
     * Cindara's daylight curve: the shared base curve (dark floor 0.06, full day 1.0),
     * scaled down by the eclipse bump around {@link #ECLIPSE_CENTRE}.
     */
    static double daylightAt(double phase) {
        // Wrapping first means phases outside one cycle test against the same window.
        double t = DaylightCurve.wrap(phase);
        double dayFactor = DaylightCurve.base(t, 0.06, 1.0);

        // Eclipse bump pulls dayFactor down inside the window; zero outside it.
        double d = (t - ECLIPSE_CENTRE) / ECLIPSE_HALF_WIDTH;
        double bump = DaylightCurve.bump(d);
        // At the centre bump is 1, so the result is dayFactor × 0.1. A full-day factor of 1.0
        // becomes 0.1.
        return dayFactor * (1.0 - ECLIPSE_DEPTH * bump);
    }

    @Override
    public boolean weatherMayStart(double phase) {
        // No weather starts during the eclipse; a little extra margin either side keeps
        // its entry and exit clear as well.
        double t = DaylightCurve.wrap(phase);
        // The bounds sit 0.03 outside the eclipse window and are exclusive, so phase 0.37 itself
        // blocks weather.
        return t < 0.37 || t > 0.53;
    }

    /**
     * Returns true while the eclipse is in progress.
     */
    public static boolean inEclipse(double phase) {
        double t = DaylightCurve.wrap(phase);
        // Both ends are inclusive, so phases 0.40 and 0.50 count as eclipse.
        return t >= ECLIPSE_START && t <= ECLIPSE_END;
    }

}

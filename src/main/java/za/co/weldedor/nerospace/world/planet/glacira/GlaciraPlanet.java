package za.co.weldedor.nerospace.world.planet.glacira;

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
 * Glacira, the ice world. Its own seams are the day curve below and the rule that weather starts
 * only in low light; everything else comes from the spec.
 */
public final class GlaciraPlanet extends PlanetDefinition {

    /**
     * The only instance, since the constructor is private.
     */
    public static final GlaciraPlanet INSTANCE = new GlaciraPlanet();

    /** The daylight plateau height. */
    public static final double PEAK = 0.75;
    /** The lowest daylight at any hour. */
    public static final double NIGHT_FLOOR = 0.12;
    /**
     * In unshifted phase these match daylightAt. Dawn ramps from 0.95 through 0 to 0.05, and dusk
     * falls from 0.45 to 0.55.
     */
    public static final double DAWN_START = 0.95;
    public static final double DAWN_END = 0.05;
    public static final double DUSK_START = 0.45;
    public static final double DUSK_END = 0.55;

    private GlaciraPlanet() {
        super(new PlanetDefinition.Spec(
                new PlanetTraits(planet("glacira"), 0.4, true, Hazard.COLD, PlanetArchetype.FROZEN,
                        TemperatureBand.FRIGID, 0, 72000L, id("glacira"),
                        Optional.of(biome("terraformed_tundra")), Optional.of(id("frostbound")), id("cryo_station")),
                "glacira", "Glacira")
                .unlockTier(4)
                .salt(1196179779L)
                .daylight(GlaciraPlanet::daylightAt, 4.8)
                .weather(new WeatherParams(WeatherEvent.DIAMOND_DUST, 48000L, 4000, 12000))
                .mining(0.7, 3)
                /* Boreal: spruce trees, with the woolly drift as its creature. */
                .terraform(TreeStyle.SPRUCE, () -> ModEntities.WOOLLY_DRIFT.get()));
    }

    /** Weather may begin only while daylight is at or below 0.3. */
    @Override
    public boolean weatherMayStart(double phase) {
        // The shoulders reach 0.3 at shifted p 0.24 and 0.76. Weather can therefore start only
        // with p below 0.24 or above 0.76.
        return daylightAt(phase) <= 0.3;
    }

    /**
     * Daylight at a phase, shifted a quarter: a plateau at {@link #PEAK} across the middle, linear
     * shoulders either side, and never below {@link #NIGHT_FLOOR}.
     */
    static double daylightAt(double phase) {
        // The quarter shift puts phase 0.05 to 0.45 on p 0.30 to 0.70, the plateau.
        double p = DaylightCurve.wrap(phase + 0.25);
        double v;
        if (p >= 0.30 && p <= 0.70) {
            v = PEAK;
        } else if (p >= 0.20 && p < 0.30) {
            // For example, p 0.25 gives 0.75 times 0.5, which is 0.375.
            v = PEAK * (p - 0.20) / 0.10;
        } else if (p > 0.70 && p <= 0.80) {
            v = PEAK * (0.80 - p) / 0.10;
        } else {
            // This is night. The floor below then lifts it to 0.12.
            v = 0.0;
        }
        return Math.max(NIGHT_FLOOR, v);
    }
}

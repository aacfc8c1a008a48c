/*
 * Builds Titan's single planet definition by passing a traits record and a chain of Spec settings
 * to the base class. The chain sets an unlock tier, a salt, a daylight function with a solar
 * value, methane rain, mining values and a terraform step. INSTANCE is declared after HAZE_PEAK,
 * PLANET_SOLAR and METHANE_RAIN, so those fields are already set when the constructor reads them.
 */
package za.co.weldedor.nerospace.world.planet.titan;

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
 * Titan: a frigid moon under a thick orange haze that keeps its long days dim. Methane rain
 * weather; terraforms with spruce trees and Dune Drifters.
 */
public final class TitanPlanet extends PlanetDefinition {

    /** Peak daylight through the haze. */
    public static final double HAZE_PEAK = 0.45D;
    /**
     * Passed to daylight alongside daylightAt; daylightAt itself never reads it.
     */
    public static final double PLANET_SOLAR = 1.5D;

    /** Methane rain weather. */
    public static final WeatherParams METHANE_RAIN =
            new WeatherParams(WeatherEvent.METHANE_RAIN, 48_000L, 2_400, 7_200);

    /**
     * Single shared definition. The constructor is private.
     */
    public static final TitanPlanet INSTANCE = new TitanPlanet();

    private TitanPlanet() {
        // The Dune Drifter goes in as a supplier, so TitanContent is not loaded while this
        // constructor runs.
        super(new Spec(
                new PlanetTraits(
                        planet("titan"),
                        0.14D,
                        true,
                        Hazard.COLD,
                        PlanetArchetype.FROZEN,
                        TemperatureBand.FRIGID,
                        0,
                        384_000L,
                        id("titan"),
                        Optional.of(biome("terraformed_titan_living")),
                        Optional.of(id("hazeborn")),
                        id("haze_camp")),
                "titan",
                "Titan")
                .unlockTier(4)
                // The ASCII bytes of "TITA".
                .salt(0x54495441L)
                .daylight(TitanPlanet::daylightAt, PLANET_SOLAR)
                .weather(METHANE_RAIN)
                .mining(0.7D, 3)
                .terraform(TreeStyle.SPRUCE, () -> TitanContent.DUNE_DRIFTER.get()));
    }

    /** The base daylight curve, scaled down to the haze peak. */
    static double daylightAt(double phase) {
        // The phase goes to DaylightCurve.base along with 0.08 and HAZE_PEAK, and the result is
        // passed through DaylightCurve.clamp01 before it is returned.
        return DaylightCurve.clamp01(DaylightCurve.base(phase, 0.08D, HAZE_PEAK));
    }
}

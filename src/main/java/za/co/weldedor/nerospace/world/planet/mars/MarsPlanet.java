/*
 * Defines the Mars planet as a single PlanetDefinition built from one Spec. The Spec combines
 * fixed traits, unlock tier 2, a salt, a daylight curve, dust storm weather parameters and
 * terraform settings. The daylight and livestock lambdas are called later by the planet code, not
 * during construction.
 */
package za.co.weldedor.nerospace.world.planet.mars;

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
 * Mars: a cold desert planet with dust storms, unlocked at tier 2.
 */
public final class MarsPlanet extends PlanetDefinition {

    /**
     * The private constructor means this instance is the only MarsPlanet.
     */
    public static final MarsPlanet INSTANCE = new MarsPlanet();

    /**
     * All planet data goes to the superclass in one Spec, so this class holds no per-planet state
     * of its own.
     */
    private MarsPlanet() {
        super(new Spec(
                new PlanetTraits(
                        planet("mars"),
                        0.38,
                        true,
                        Hazard.COLD,
                        PlanetArchetype.DESERT,
                        TemperatureBand.COLD,
                        1,
                        24600,
                        id("mars"),
                        Optional.of(biome("terraformed_mars_living")),
                        Optional.empty(),
                        id("martian_settlement")),
                "mars",
                "Mars"
        )
                .unlockTier(2)
                .salt(1296126547)
                .daylight(phase -> DaylightCurve.base(phase, 0.04, PEAK), 4.8)
                .weather(new WeatherParams(
                        WeatherEvent.DUST_STORM,
                        61500,
                        6000,
                        18000))
                // Terraformed Mars grows oak and birch and is stocked
                // with dust striders.
                .terraform(TreeStyle.OAK_BIRCH,
                        () -> MarsContent.DUST_STRIDER.get()));
    }

    /** Peak daylight brightness on Mars. */
    public static final double PEAK = 0.85;
}

package za.co.weldedor.nerospace.world.planet.greenxertz;

import java.util.Optional;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.api.PlanetArchetype;
import za.co.weldedor.nerospace.api.PlanetTraits;
import za.co.weldedor.nerospace.api.TemperatureBand;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.world.planet.ClockSource;
import za.co.weldedor.nerospace.world.planet.DaylightCurve;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.TreeStyle;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherParams;

/**
 * Greenxertz — a temperate jungle planet with a second sun lifting part of the day and a recurring
 * {@link WeatherEvent#SPORE_BLOOM}.
 */
public final class GreenxertzPlanet extends PlanetDefinition {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final GreenxertzPlanet INSTANCE = new GreenxertzPlanet();

    private GreenxertzPlanet() {
        // The bloom interval of 72,000 ticks is three 24,000-tick days. The 2,400-tick bloom lasts
        // two minutes at 20 ticks per second.
        super(new Spec(
                new PlanetTraits(
                        planet("greenxertz"),
                        0.60D,
                        true,
                        Hazard.NONE,
                        PlanetArchetype.JUNGLE,
                        TemperatureBand.TEMPERATE,
                        0,
                        24000L,
                        id("greenxertz"),
                        Optional.of(biome("terraformed_greenxertz_living")),
                        Optional.of(id("xertz")),
                        id("canopy_commune")),
                "greenxertz",
                "Greenxertz")
                .unlockTier(2)
                .clock(ClockSource.LEVEL_TIME, 1.0D / 4.0D)
                .daylight(GreenxertzPlanet::daylightAt, 3.8D)
                .weather(new WeatherParams(
                        WeatherEvent.SPORE_BLOOM,
                        72_000L,   // bloom interval
                        2_400,     // bloom duration (ticks)
                        6_000))
                .mining(1.0D, 1)
                .terraform(TreeStyle.OAK_BIRCH, () -> ModEntities.MEADOW_LOPER.get())
        );
    }

    /**
     * Daylight multiplier for a clock phase: the base curve with a {@value #NIGHT_FLOOR} floor, plus
     * {@value #SECOND_SUN} while the phase is inside the second-sun window
     * [{@value #SECOND_SUN_START}, {@value #SECOND_SUN_END}], clamped and never below the floor.
     */
    static double daylightAt(double phase) {
        // The window test and the base curve both use this wrapped phase, so they always agree.
        final double p = DaylightCurve.wrap(phase);
        double v = DaylightCurve.base(p, NIGHT_FLOOR, 1.0);
        // The window is inclusive at both ends, so phases 0.05 and 0.45 both get the extra light.
        if (p >= SECOND_SUN_START && p <= SECOND_SUN_END) {
            v += SECOND_SUN;
        }
        // A base of 0.95 plus 0.1 clamps to 1.0. The max keeps the result at 0.08 or above even if
        // the base curve drops lower.
        return Math.max(NIGHT_FLOOR, DaylightCurve.clamp01(v));
    }

    public static final double NIGHT_FLOOR = 0.08;
    public static final double SECOND_SUN_START = 0.05;
    public static final double SECOND_SUN_END = 0.45;
    /** Extra daylight added while the second sun is up. */
    public static final double SECOND_SUN = 0.1;

}

/*
 * Defines Nyxara once as a PlanetDefinition by handing the superclass a Spec. The Spec is built
 * from PlanetTraits, the planet's id and display name, and a chain of builder settings; INSTANCE
 * is the only object of this class.
 */
package za.co.weldedor.nerospace.world.planet.nyxara;

import java.util.Optional;

import za.co.weldedor.nerolandcore.progression.CoreGates;
import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.api.PlanetArchetype;
import za.co.weldedor.nerospace.api.PlanetTraits;
import za.co.weldedor.nerospace.api.TemperatureBand;
import za.co.weldedor.nerospace.world.planet.ClockSource;
import za.co.weldedor.nerospace.world.planet.DaylightCurve;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.TreeStyle;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherParams;

/** Nyxara: the twilight planet, with radiation hazard, constant dim daylight
 * and flare weather; terraforms with oak/birch trees and Dusk Moths. */
public final class NyxaraPlanet extends PlanetDefinition {

    public static final NyxaraPlanet INSTANCE = new NyxaraPlanet();

    /**
     * Passed to unlockTier in the spec chain, alongside the CoreGates.DEEP_SPACE gate.
     */
    private static final int UNLOCK_TIER = 4;

    private NyxaraPlanet() {
        // The PlanetTraits arguments are positional, so their meaning follows that constructor's
        // parameter order. The terraform supplier calls DUSK_MOTH.get() only when it is invoked,
        // not while this constructor runs.
        super(new Spec(
                new PlanetTraits(
                        planet("nyxara"),
                        0.9,
                        true,
                        Hazard.RADIATION,
                        PlanetArchetype.TWILIGHT,
                        TemperatureBand.TEMPERATE,
                        3,
                        0L,
                        id("nyxara"),
                        Optional.of(biome("terraformed_nyxara_living")),
                        Optional.of(id("duskborn")),
                        id("twilight_enclave")),
                "nyxara",
                "Nyxara")
                .unlockTier(UNLOCK_TIER)
                .coreGate(CoreGates.DEEP_SPACE)
                .salt(0x4E595841L)
                .clock(ClockSource.PLANET_CLOCK, 0.25)
                .daylight(DaylightCurve.constant(0.6), 3.4)
                .weather(new WeatherParams(WeatherEvent.FLARE, 96_000L, 1_200, 2_400))
                .terraform(TreeStyle.OAK_BIRCH, () -> NyxaraContent.DUSK_MOTH.get()));
    }
}

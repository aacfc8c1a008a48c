/*
 * Describes the station as a planet through one eagerly built instance. It passes a fixed
 * PlanetTraits record and display names to the base Spec and turns meteors off. Unlike
 * TitanPlanet, it sets no unlock tier, daylight function, weather, mining or terraform step on the
 * Spec, and both of its Optional traits are empty.
 */
package za.co.weldedor.nerospace.world.planet.station;

import java.util.Optional;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.api.PlanetArchetype;
import za.co.weldedor.nerospace.api.PlanetTraits;
import za.co.weldedor.nerospace.api.TemperatureBand;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;

/**
 * The orbital station dimension as a planet entry: low gravity (gravity plates restore it), a
 * still sky pinned to a phase, no weather, no terraform table and no creatures.
 */
public final class StationPlanet extends PlanetDefinition {

    /**
     * Single shared definition. The constructor is private.
     */
    public static final StationPlanet INSTANCE = new StationPlanet();

    /**
     * The PlanetTraits values are positional, so their order must match the record's. The station
     * id is used both for the planet key and for the last id argument.
     */
    private StationPlanet() {
        // A day length of 0 makes the clock fixed, so the sky holds the pinned phase.
        super(new Spec(
                new PlanetTraits(
                        planet("station"),
                        0.1D,
                        true,
                        Hazard.NONE,
                        PlanetArchetype.ORBITAL,
                        TemperatureBand.TEMPERATE,
                        0,
                        0L,
                        id("station"),
                        Optional.empty(),
                        Optional.empty(),
                        id("station")),
                "station",
                "Station")
                .noMeteors());
    }
}

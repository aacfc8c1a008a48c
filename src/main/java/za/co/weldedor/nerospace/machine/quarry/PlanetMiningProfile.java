package za.co.weldedor.nerospace.machine.quarry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * Planet-specific mining tuning for the quarry: a speed multiplier and
 * a bonus drop chance.
 */
public record PlanetMiningProfile(double speedMultiplier, double bonusDropChance) {
    /**
     * Shared instance returned for every dimension without its own tuning: speed 1.0, no bonus
     * drops.
     */
    private static final PlanetMiningProfile DEFAULT = new PlanetMiningProfile(1.0, 0.0);

    /** Resolve the profile for the given dimension; falls back to default. */
    public static PlanetMiningProfile forDimension(ResourceKey<Level> dimension) {
        PlanetDefinition planet = Planets.get(dimension);
        if (planet == null) return DEFAULT;
        // An exact 1.0 speed reuses the shared default, so any profile returned from here has a
        // bonus drop chance of 0.0.
        if (planet.miningSpeed() == 1.0) return DEFAULT;
        // Use the planet's miningSpeed; no bonus drop chance.
        return new PlanetMiningProfile(planet.miningSpeed(), 0.0);
    }
}

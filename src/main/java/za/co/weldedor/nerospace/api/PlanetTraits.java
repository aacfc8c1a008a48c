/*
 * An immutable record of one planet's fixed properties, from gravity and air through sky,
 * terraform target, villagers and settlement. Optional fields show absence explicitly rather than
 * as null, and fixedClock is the only value derived from the others.
 */
package za.co.weldedor.nerospace.api;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/**
 * The fixed character of one planet, as add-ons and the world model read it.
 *
 * <p>A {@code dayLengthTicks} of 0 or less is a still sky: the planet's clock never moves and
 * reports its pinned phase ({@link #fixedClock()}).
 */
public record PlanetTraits(
        /** The planet this describes. */
        PlanetId planet,
        /** Surface gravity as a factor of the Overworld's. */
        double gravity,
        /** Whether the open surface has no breathable air. */
        boolean airless,
        /** The hazard the planet imposes. */
        Hazard hazard,
        /** The broad surface archetype. */
        PlanetArchetype archetype,
        /** The surface temperature band. */
        TemperatureBand temperatureBand,
        /** The base radiation tier. */
        int radiation,
        /** The length of one planet day in ticks; 0 or less is a still sky. */
        long dayLengthTicks,
        /** The client sky profile id. */
        Identifier skyProfile,
        /** The living biome terraforming aims at, if any. */
        Optional<ResourceKey<Biome>> terraformTarget,
        /** The native villager culture id, if any. */
        Optional<Identifier> villagerCulture,
        /** The id of the planet's settlement kind. */
        Identifier settlement) {

    /** Whether the planet's sky stands still (day length 0 or less). */
    public boolean fixedClock() {
        // A dayLengthTicks of 24000 gives false; 0 or -1 gives true, so any non-positive length
        // counts as a still sky.
        return this.dayLengthTicks <= 0L;
    }
}

/*
 * Wraps a planet's identifier and derives the dimension key and string form from it; record
 * equality means two PlanetIds with the same id are equal.
 */
package za.co.weldedor.nerospace.api;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * A planet's identity. The id is also the id of the planet's dimension, so {@link #dimension()}
 * is derived from it.
 */
public record PlanetId(Identifier id) {

    /** The planet's dimension key, built from the same id. */
    public ResourceKey<Level> dimension() {
        // Built on each call, so it always matches the current id.
        return ResourceKey.create(Registries.DIMENSION, this.id);
    }

    /** The id in its string form, e.g. {@code nerospace:nyxara}. */
    public String asString() {
        return this.id.toString();
    }
}

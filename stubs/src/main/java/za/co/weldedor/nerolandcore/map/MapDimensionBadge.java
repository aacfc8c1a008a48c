// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A small icon shown on a dimension's entry in the map's dimension list. */
public record MapDimensionBadge(Identifier id, ResourceKey<Level> dimension, Identifier icon, MapLabel label) {
}

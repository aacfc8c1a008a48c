/*
 * Builds ResourceKey constants for the dimension registry, one per level the mod refers to.
 * Creating a key registers nothing; it only names a dimension, so each key is useful only if a
 * dimension with that id exists. All the mod's keys use the nerospace namespace; only the
 * overworld uses minecraft.
 */
package za.co.weldedor.nerospace.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The dimension keys: each planet's id is its dimension's id. */
public final class ModDimensions {
    /**
     * Uses the minecraft namespace, so it names the same dimension as the game's own overworld
     * key.
     */
    public static final ResourceKey<Level> OVERWORLD = key("minecraft", "overworld");
    /**
     * The station dimension; a station charter founds stations here.
     */
    public static final ResourceKey<Level> STATION_LEVEL = key("nerospace", "station");
    public static final ResourceKey<Level> LUNA_LEVEL = key("nerospace", "luna");
    public static final ResourceKey<Level> MARS_LEVEL = key("nerospace", "mars");
    public static final ResourceKey<Level> GREENXERTZ_LEVEL = key("nerospace", "greenxertz");
    public static final ResourceKey<Level> CINDARA_LEVEL = key("nerospace", "cindara");
    public static final ResourceKey<Level> GLACIRA_LEVEL = key("nerospace", "glacira");
    public static final ResourceKey<Level> NYXARA_LEVEL = key("nerospace", "nyxara");
    public static final ResourceKey<Level> EUROPA_LEVEL = key("nerospace", "europa");
    public static final ResourceKey<Level> TITAN_LEVEL = key("nerospace", "titan");

    private ModDimensions() {
    }

    /**
     * Combines the namespace and path into an id and files it under Registries.DIMENSION.
     */
    private static ResourceKey<Level> key(String namespace, String path) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(namespace, path));
    }
}

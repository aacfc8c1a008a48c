package za.co.weldedor.nerospace.api;

/**
 * The broad surface archetype of a planet.
 */
public enum PlanetArchetype {
    /**
     * Declaration order fixes ordinals, so reordering changes ordinal() and compareTo results.
     */
    ORBITAL,
    BARREN_MOON,
    DESERT,
    VOLCANIC,
    FROZEN,
    JUNGLE,
    TWILIGHT
}

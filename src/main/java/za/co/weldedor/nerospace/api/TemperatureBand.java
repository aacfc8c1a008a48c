package za.co.weldedor.nerospace.api;

/**
 * The temperature band a planet's surface sits in.
 */
public enum TemperatureBand {
    /**
     * Declaration order sets ordinals, so reordering changes ordinal() and compareTo results.
     */
    FRIGID,
    COLD,
    TEMPERATE,
    HOT,
    INFERNAL
}

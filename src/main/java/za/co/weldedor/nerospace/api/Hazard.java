package za.co.weldedor.nerospace.api;

/**
 * The environmental hazard a planet imposes beyond its {@link Atmosphere}.
 *
 * <ul>
 *   <li>{@link #NONE} — no hazard.</li>
 *   <li>{@link #HEAT} — hostile heat.</li>
 *   <li>{@link #COLD} — hostile cold.</li>
 *   <li>{@link #RADIATION} — radiation.</li>
 * </ul>
 */
public enum Hazard {
    /**
     * Declaration order fixes ordinals, so reordering changes ordinal() and compareTo results.
     */
    NONE,
    HEAT,
    COLD,
    RADIATION
}

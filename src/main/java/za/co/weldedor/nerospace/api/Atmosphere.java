package za.co.weldedor.nerospace.api;

/**
 * The atmosphere a planet presents to anything on its surface.
 *
 * <ul>
 *   <li>{@link #VACUUM} — no atmosphere.</li>
 *   <li>{@link #PRESSURIZED} — a sealed, pressurised environment.</li>
 *   <li>{@link #TERRAFORMING} — a region mid-transformation.</li>
 *   <li>{@link #BREATHABLE} — full breathable atmosphere.</li>
 * </ul>
 */
public enum Atmosphere {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
     * compareTo results.
     */
    VACUUM,
    PRESSURIZED,
    TERRAFORMING,
    BREATHABLE
}

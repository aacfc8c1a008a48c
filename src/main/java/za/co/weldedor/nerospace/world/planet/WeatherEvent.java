package za.co.weldedor.nerospace.world.planet;

import za.co.weldedor.nerospace.data.LenientDecode;

/**
 * The single weather axis for planet surfaces: what is happening, independent of how hard.
 * Severity lives in {@link WeatherMachine}'s {@code intensity}; effects are dispatched through
 * {@link WeatherEffects}. Events are decoded by name ({@link #byName}).
 */
public enum WeatherEvent {
    /** Clear. */
    NONE,
    /**
     * byName matches these names exactly, so renaming a constant makes saved values decode as
     * NONE.
     */
    SPORE_BLOOM,
    /** Raises exposed radiation ({@link RadiationRules#effective}). */
    DUST_STORM,
    ASH_FALL,
    DIAMOND_DUST,
    /** Solar flare: +1 radiation on exposed positions ({@link RadiationRules#flareApplies}). */
    FLARE,
    METHANE_RAIN;

    /**
     * The event with this exact name, or {@link #NONE}. When no event matches and
     * {@link LenientDecode} counts the name as an unknown saved value, a one-time warning is logged.
     */
    public static WeatherEvent byName(String name) {
        // Exact, case-sensitive match: "flare" does not match FLARE.
        if (name != null) {
            for (WeatherEvent e : values()) {
                if (e.name().equals(name)) {
                    return e;
                }
            }
        }
        // Null and unmatched names both fall through to NONE. LenientDecode decides whether a
        // warning is logged.
        if (LenientDecode.unknownSaved(name, false)) {
            LenientDecode.warnOnce("weather event");
        }
        return NONE;
    }
}

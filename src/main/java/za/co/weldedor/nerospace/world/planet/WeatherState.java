package za.co.weldedor.nerospace.world.planet;

import za.co.weldedor.nerospace.data.LenientDecode;

/**
 * Lifecycle stage of whichever weather is currently rolling. {@link #CLEAR} means no weather is
 * active; the others are the storm phases picked per-event by {@link WeatherMachine}.
 */
public enum WeatherState {
    /**
     * These names are saved and matched exactly by byName. Renaming a constant makes saved values
     * load as CLEAR.
     */
    CLEAR,
    RISING,
    PEAK,
    FADING;

    /** Parse a persisted state name back to its constant, falling back to {@link #CLEAR}. */
    public static WeatherState byName(String name) {
        if (name != null) {
            // Matching is case-sensitive, so a differently cased name counts as unknown.
            for (WeatherState s : values()) if (s.name().equals(name)) return s;
        }
        // A stored-but-unknown name (corrupt, hand-edited, or a future/removed value) quietly
        // degrades the live weather to CLEAR; name it once so that has a visible cause. Null is a
        // normal "never saved this field", so it stays silent.
        if (LenientDecode.unknownSaved(name, false)) LenientDecode.warnOnce("weather state");
        return CLEAR;
    }
}

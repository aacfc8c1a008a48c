package za.co.weldedor.nerospace.block.rules;

/**
 * Hushed ground. Pure.
 *
 * <p>Vibration occlusion is a TAGS surface, not an API:
 * {@code minecraft:occludes_vibration_signals} + {@code minecraft:dampens_vibrations}.
 */
public final class HushRules {
    /** No sound event at all. */
    public static final String SILENT_EVENT = "minecraft:intentionally_empty";
    public static final int LIGHT = 1;

    /**
     * These tags carry the occlusion; nothing here has to call an API for it.
     */
    public static final String[] VIBRATION_TAGS = {
        "minecraft:occludes_vibration_signals",
        "minecraft:dampens_vibrations"
    };

    private HushRules() {}

    /** Step and fall sounds are silenced. */
    public static boolean silent(boolean stepOrFall) {
        // Returns its argument: step and fall sounds are silenced, nothing else is decided here.
        return stepOrFall;
    }
}

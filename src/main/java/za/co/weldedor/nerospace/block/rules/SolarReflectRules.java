package za.co.weldedor.nerospace.block.rules;

/**
 * Solar reflection rule: when all nine under-crust sites in the 3x3 area
 * below a panel are anorthosite, the panel's output is lifted by 25%.
 */
public final class SolarReflectRules {
    private SolarReflectRules() {}

    /** The under-crust mineral sites a reflecting panel looks for: 3 x 3. */
    public static final int FOOTPRINT = 9;

    /** Output multiplier while the full footprint reflects. */
    public static final double BONUS = 1.25;

    /** Ticks between reflection checks. */
    public static final int CHECK_INTERVAL_TICKS = 40;

    /** Output multiplier for {@code anorthositeCountUnder9} reflecting sites. */
    public static double reflectMultiplier(int anorthositeCountUnder9) {
        // Only a full footprint counts: 8 of 9 anorthosite sites still gives 1.0, and any count of
        // 9 or more gives 1.25.
        return anorthositeCountUnder9 >= FOOTPRINT ? BONUS : 1.0;
    }

    /** As above, but a solar wing never gains the reflection bonus. */
    public static double reflectMultiplier(int anorthositeCountUnder9, boolean isSolarWing) {
        // Checked first, so a wing stays at 1.0 even over a full anorthosite footprint.
        if (isSolarWing) return 1.0;
        return reflectMultiplier(anorthositeCountUnder9);
    }
}

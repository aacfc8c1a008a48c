package za.co.weldedor.nerospace.block.rules;

/**
 * The Lunar Stone Spire chime's tone and cooldown. The tone climbs with
 * the spire height; the cooldown keeps a column from chiming constantly.
 */
public final class SpireChimeRules {
    private SpireChimeRules() {}

    /** Minimum ticks between chimes from one spire. */
    public static final int COOLDOWN_TICKS = 10;

    /** Pitch climbs with column height and is clamped here. */
    public static final float MAX_PITCH = 2.0F;

    /** The spire's light level. */
    public static final int LIGHT = 3;

    /** Column-height scan cap. */
    public static final int MAX_COUNT = 16;

    /** Pitch for a strike at this height in the column. */
    public static float pitch(int heightInColumn) {
        // Negative heights count as 0. Pitch starts at 0.5 and rises 0.1 per block, so height 5
        // gives 1.0; from height 15 up it stays at 2.0.
        return Math.min(MAX_PITCH, 0.5F + 0.1F * Math.max(0, heightInColumn));
    }

    /** Ready again this many ticks after {@code lastHitTick}. */
    public static boolean cooldownOk(long lastHitTick, long now) {
        // Inclusive: a strike exactly 10 ticks later is allowed.
        return now - lastHitTick >= COOLDOWN_TICKS;
    }
}

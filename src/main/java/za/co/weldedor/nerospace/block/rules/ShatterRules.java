package za.co.weldedor.nerospace.block.rules;

/**
 * Shatter / Cascade rules. Pure decisions.
 */
public final class ShatterRules {
    public static final double MIN_FALL = 3.0;
    /** How many neighbours crack per shatter — the cascade, capped. */
    public static final int CAP = 8;
    public static final int PARTICLES = 12;

    private ShatterRules() {}

    /**
     * A real fall by an impactor onto a block that was not player-placed.
     */
    public static boolean shatters(double fallDistance, boolean impactor, boolean playerPlaced) {
        // Player-placed blocks never shatter; a fall of exactly 3.0 counts.
        return impactor && !playerPlaced && fallDistance >= MIN_FALL;
    }

    /** Marks up to {@code cap} crazed neighbours, in order; a negative cap marks none. */
    public static boolean[] cascade(boolean[] neighbourIsCrazed, int cap) {
        // The output has the input's length; unmarked entries stay false.
        boolean[] out = new boolean[neighbourIsCrazed.length];
        // A cap of 0 or below marks nothing.
        int left = Math.max(0, cap);
        // Array order decides: cap 1 on two crazed neighbours marks only the first.
        for (int i = 0; i < neighbourIsCrazed.length && left > 0; i++) {
            if (neighbourIsCrazed[i]) { out[i] = true; left--; }
        }
        return out;
    }

    /** Fall damage is halved. */
    public static float fallDamageFactor() {
        // Constant, whatever the fall or block.
        return 0.5f;
    }
}

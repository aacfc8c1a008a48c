package za.co.weldedor.nerospace.block.rules;

/**
 * Vent Bloom: submerged mats spread near a thermal vent, capped per scan
 * box. Plain static logic, no item types in the signatures — see
 * {@code ElectrolysisRules}.
 */
public final class VentBloomRules {

    private VentBloomRules() {}

    /** Mat ceiling per scan box. */
    public static final int CAP = 24;

    /** 25% spread chance per random tick. */
    public static final float SPREAD_CHANCE = 0.25F;

    /** Vent reach, horizontal half-width. */
    public static final int RANGE = 6;

    /** Vertical band below, in blocks. */
    public static final int BAND_DOWN = 2;

    /** Vertical band above, in blocks. */
    public static final int BAND_UP = 1;

    /** The mat's light level. */
    public static final int LIGHT = 7;

    /** Whether a random tick attempts a spread: the 25% roll. */
    public static boolean attempts(float roll) {
        // Strict: a roll of exactly 0.25 does not attempt.
        return roll < SPREAD_CHANCE;
    }

    /**
     * The bloom gate: submerged, a thermal vent within {@link #RANGE},
     * and the mat count under the cap.
     */
    public static boolean maySpread(boolean submerged, boolean ventInRange,
                                    int colonyInBand) {
        // All three gates must hold, and the mat count must stay below 24.
        return submerged && ventInRange && colonyInBand < CAP;
    }

    /** The box's read count: 13 x 13 across 4 layers. */
    public static int scanReads() {
        // A side of 13 blocks across 4 layers gives 13 x 13 x 4 = 676 reads.
        int side = RANGE * 2 + 1;
        return side * side * 4;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Prism beam. Pure. Six cells along +X.
 */
public final class PrismBeamRules {
    public static final int RANGE = 6;
    public static final int LIGHT_IDLE = 6;
    public static final int LIGHT_FLARING = 12;
    public static final int RAY_PARTICLES = 2;

    private PrismBeamRules() {}

    /** Beam cells run due +X from the block: one to six cells, same row only. */
    public static boolean inBeam(int dx, int dy, int dz) {
        // Only dx 1 to 6 on the block's own row; the block itself at dx 0 is outside the beam.
        return dx >= 1 && dx <= RANGE && dy == 0 && dz == 0;
    }

    /**
     * Radiation while flaring: 2 in the beam, 1 outside; none otherwise.
     */
    public static int flareRadiation(boolean flaring, boolean inBeam) {
        if (!flaring) return 0;
        // Flaring also irradiates outside the beam, at half the in-beam level.
        return inBeam ? 2 : 1;
    }

    public static int light(boolean flaring) {
        return flaring ? LIGHT_FLARING : LIGHT_IDLE;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * The puffball's burst: breaking it releases a lingering 2.5-block spore
 * cloud, while shears or silk touch take it intact. Plain static logic —
 * the block's break event supplies the tool-class fact.
 */
public final class SporeBurstRules {

    private SporeBurstRules() {}

    /** Default cloud values. */
    public static final double RADIUS = 2.5;
    public static final int DURATION_TICKS = 100;
    public static final int NAUSEA_TICKS = 160;
    public static final int PARTICLES = 30;
    /** Spore bomb recipe counts. */
    public static final int BOMB_PODS = 4;
    public static final int BOMB_OUTPUT = 2;

    /** A spore cloud's size, lifetime and nausea duration. */
    public record Cloud(double radius, int durationTicks, int nauseaTicks) {}

    /**
     * Nausea length is always NAUSEA_TICKS; only radius and duration vary.
     */
    public static Cloud cloud(double radius, int durationTicks) {
        return new Cloud(radius, durationTicks, NAUSEA_TICKS);
    }

    /**
     * Defaults: a 2.5-block cloud lasting 100 ticks, with 160 ticks of nausea.
     */
    public static Cloud cloud() {
        return cloud(RADIUS, DURATION_TICKS);
    }

    /** A puffball bursts when broken unless taken with shears or silk touch. */
    public static boolean bursts(boolean shearsOrSilk) {
        // True means the puffball releases its cloud; shears or silk touch keep it intact.
        return !shearsOrSilk;
    }
}

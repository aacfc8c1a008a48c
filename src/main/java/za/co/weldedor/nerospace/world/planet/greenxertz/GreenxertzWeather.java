package za.co.weldedor.nerospace.world.planet.greenxertz;

/**
 * Greenxertz's Spore Bloom weather: a registration flag and the spore particle count for a given
 * bloom intensity.
 */
public final class GreenxertzWeather {

    /** Maximum spore particles per bloom tick. */
    public static final int MAX_PARTICLES = 24;

    /** Whether {@link #register()} has been called. */
    private static boolean registered;

    private GreenxertzWeather() {}

    /** Marks the Greenxertz weather as registered. Idempotent. */
    public static synchronized void register() {
        // Only ever set to true. Nothing here clears it.
        registered = true;
    }

    /** Whether {@link #register()} has been called for this session. */
    public static boolean registered() {
        return registered;
    }

    /** How many spore particles to shed for a bloom tick at {@code intensity}, clamped to {@code [0,1]}. */
    public static int particles(float intensity) {
        float i = Math.max(0F, Math.min(1F, intensity));
        // An intensity of 0.5 gives round(12.0) = 12. An intensity of 1.5 clamps to 1 and gives
        // the maximum of 24.
        return Math.round(MAX_PARTICLES * i);
    }
}

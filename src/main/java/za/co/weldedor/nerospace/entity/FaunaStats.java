package za.co.weldedor.nerospace.entity;

/**
 * Tunable stats and pure spawn/behaviour rules for the planet fauna. Kept
 * Minecraft-free so the rules are testable; goal classes and attribute
 * factories read these numbers and delegate the decisions here.
 */
public final class FaunaStats {
    // --- Hopper ---
    public static final double HOPPER_HEALTH = 6.0;
    public static final double HOPPER_SPEED = 0.3;
    /** Hop cadence while the hopper is moving. */
    public static final int HOPPER_HOP_INTERVAL = 12;

    // --- Strider ---
    public static final double STRIDER_HEALTH = 14.0;
    public static final double STRIDER_SPEED = 0.22;

    // --- Moth ---
    public static final double MOTH_HEALTH = 4.0;
    public static final double MOTH_SPEED = 0.25;
    public static final double MOTH_FLYING_SPEED = 0.5;
    /** The brightest the surroundings may get for a moth to spawn here. */
    public static final int MOTH_MAX_LIGHT = 7;

    // --- Flyers ---
    public static final double DRIFTER_HEALTH = 6.0;
    public static final double DRIFTER_SPEED = 0.6;
    public static final double RAY_HEALTH = 14.0;
    public static final double RAY_SPEED = 0.9;
    // --- Water flyers ---
    public static final double SKATER_HEALTH = 8.0;
    public static final double SKATER_SPEED = 0.3;
    public static final double SKIMMER_HEALTH = 8.0;
    public static final double SKIMMER_SPEED = 0.32;
    // --- Dune drifter ---
    public static final double DUNE_DRIFTER_HEALTH = 6.0;
    public static final double DUNE_DRIFTER_SPEED = 0.18;

    /**
     * Only static constants and rules; never instantiated.
     */
    private FaunaStats() {
    }

    /**
     * Whether a moth may spawn at the given light level: anything from 0 up
     * to {@link #MOTH_MAX_LIGHT}.
     */
    public static boolean mothMaySpawnAt(int lightLevel) {
        // Negative light levels are rejected, so 0 through 7 inclusive pass: level 7 allows a
        // spawn and level 8 does not.
        return lightLevel >= 0 && lightLevel <= MOTH_MAX_LIGHT;
    }

    /**
     * Whether a grounded, moving hopper hops this tick (every
     * {@link #HOPPER_HOP_INTERVAL} ticks).
     */
    public static boolean hopperHopsNow(boolean onGround, boolean moving, int tickCount) {
        // Fires on ticks 0, 12, 24 and so on, and only when all three hold: a hopper in the air or
        // standing still never hops.
        return onGround && moving && tickCount % HOPPER_HOP_INTERVAL == 0;
    }
}

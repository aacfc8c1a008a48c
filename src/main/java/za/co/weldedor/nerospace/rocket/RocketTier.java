/*
 * Fixes four hull tiers, each holding a level number, a fuel capacity and an oxygen capacity that
 * grow in step (level × 4000 and level × 1000 mB). byLevel turns a number into a tier by indexing
 * the cached values array.
 */
package za.co.weldedor.nerospace.rocket;

/**
 * The four rocket hulls. A tier sets the tanks the rocket carries and how far it may fly: a
 * planet opens to a rocket whose {@link #level()} reaches the planet's unlock tier, and a rocket
 * is set down only on a launch pad of at least its own tier.
 */
public enum RocketTier {
    TIER_1(1, 4_000, 1_000),
    TIER_2(2, 8_000, 2_000),
    TIER_3(3, 12_000, 3_000),
    TIER_4(4, 16_000, 4_000);

    /** Cached once, since {@link #values()} returns a fresh copy on every call. */
    private static final RocketTier[] VALUES = values();

    /**
     * Equals the constant's position plus one, which byLevel depends on when it indexes VALUES.
     */
    private final int level;
    private final int fuelCapacity;
    private final int oxygenCapacity;

    RocketTier(int level, int fuelCapacity, int oxygenCapacity) {
        this.level = level;
        this.fuelCapacity = fuelCapacity;
        this.oxygenCapacity = oxygenCapacity;
    }

    /** The tier number, 1..4. */
    public int level() {
        return level;
    }

    /** Rocket fuel the tank holds, in mB. */
    public int fuelCapacity() {
        return fuelCapacity;
    }

    /** Oxygen the ship carries for its crew, in mB. */
    public int oxygenCapacity() {
        return oxygenCapacity;
    }

    /** The tier with this number; anything outside 1..4 is clamped into it. */
    public static RocketTier byLevel(int level) {
        // Clamped first, then shifted to a zero-based index: byLevel(3) gives VALUES[2], TIER_3;
        // byLevel(0) gives TIER_1; byLevel(9) gives TIER_4.
        return VALUES[Math.max(1, Math.min(VALUES.length, level)) - 1];
    }
}

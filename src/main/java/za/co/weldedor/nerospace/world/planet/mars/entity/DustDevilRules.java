package za.co.weldedor.nerospace.world.planet.mars.entity;

import za.co.weldedor.nerospace.block.rules.SpawnerRules;

/**
 * Pure mechanic logic of the free-roaming dust devil: spawning gate, despawn,
 * item-toss cadence and velocity, and the wander step. The entity class stores
 * age/state, fires particles, and applies the results of these functions.
 */
public final class DustDevilRules {
    /** Tossed items come from resting items only, every 10 ticks. */
    public static final int TOSS_EVERY_TICKS = 10;
    /** Blocks per tick along the storm-wind heading. */
    public static final double WANDER_SPEED = 0.05D;
    /**
     * DustDevilWeather passes this as the limit argument to WeatherScan.forEachLoadedBlock.
     */
    public static final int PITS_PER_CHUNK = 2;

    private DustDevilRules() {
    }

    /**
     * Spawning gate: no other devil within 32 blocks of the pit, and the
     * spawner rules pass (storm active, at most 2 devils per 3×3 chunks,
     * positive roll).
     */
    public static boolean maySpawn(boolean duringStorm, int devilsWithin32Blocks,
                                   int devilsIn3x3Chunks, boolean rolled) {
        // The spacing check runs first, so SpawnerRules is not consulted when another devil is
        // within 32 blocks. The 3x3-chunk cap passed on is 2.
        return devilsWithin32Blocks == 0
                && SpawnerRules.canSpawn(duringStorm, devilsIn3x3Chunks, 2, rolled);
    }

    /** Despawn when the storm ends or after 600 ticks. */
    public static boolean despawns(int devilAgeTicks, boolean stormActive) {
        // With >=, a devil that reaches age 600 despawns before wandering, so it takes at most 599
        // wander steps.
        return !stormActive || devilAgeTicks >= 600;
    }

    /** Toss cadence: lift items only on positive multiples of 10 ticks. */
    public static boolean tossTick(int devilAgeTicks) {
        // Age 0 is excluded. Tosses fall on ages 10, 20 … 590, at most 59 in a lifetime, since age
        // 600 despawns first.
        return devilAgeTicks > 0 && devilAgeTicks % TOSS_EVERY_TICKS == 0;
    }

    /**
     * Launch velocity for one lifted item: a fixed upward speed, with x/z
     * uniformly in ±0.2 from the caller's two unit-interval random draws.
     */
    public static double[] tossVelocity(double unit1, double unit2) {
        // For example, unit 0 gives -0.2, unit 0.5 gives 0, and unit 0.999999 gives just under
        // +0.2.
        double side = 0.2D;
        return new double[] {
            (clamp01(unit1) * 2.0D - 1.0D) * side,
            0.4D,
            (clamp01(unit2) * 2.0D - 1.0D) * side,
        };
    }

    /**
     * The step for one tick along the storm-wind heading (0..3 =
     * SOUTH/WEST/NORTH/EAST).
     */
    public static double[] wanderStep(int windDirection2d) {
        // floorMod wraps any int into 0..3. For example, -1 maps to 3 (east) and 5 maps to 1
        // (west).
        return switch (Math.floorMod(windDirection2d, 4)) {
            case 0 -> new double[] {0.0D, WANDER_SPEED};     // south (+z)
            case 1 -> new double[] {-WANDER_SPEED, 0.0D};    // west (−x)
            case 2 -> new double[] {0.0D, -WANDER_SPEED};    // north (−z)
            default -> new double[] {WANDER_SPEED, 0.0D};    // east (+x)
        };
    }

    /**
     * Coerces a unit-interval draw into [0, 1): NaN maps to the midpoint and
     * out-of-range values are clamped.
     */
    private static double clamp01(double v) {
        if (Double.isNaN(v)) return 0.5D;
        // The upper bound stays below 1, so the result is in [0, 1).
        return Math.max(0.0D, Math.min(0.999999D, v));
    }
}

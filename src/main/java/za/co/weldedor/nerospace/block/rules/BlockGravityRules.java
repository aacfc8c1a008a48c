package za.co.weldedor.nerospace.block.rules;

import java.util.List;

/**
 * Pure rule for local gravity columns. A {@link Kind#SHARD SHARD} column is 3×3 and rises 5
 * blocks above the block; a {@link Kind#PLATE PLATE} column is the block's own column and
 * rises 6 blocks. Each kind carries its own factor. Computed from plain ints/doubles so it is
 * testable without Minecraft.
 */
public final class BlockGravityRules {

    /**
     * A block's gravity column kind, with its footprint ({@link #halfWidth()}), reach
     * ({@link #height()}) and factor.
     */
    public enum Kind {
        /**
         * The arguments are halfWidth, height, halfDepth, factor. These factors repeat
         * SHARD_FACTOR and PLATE_FACTOR as separate literals, so changing one does not change the
         * other.
         */
        SHARD(1, 5, 1, -0.15), // 3 wide × 5 up
        /**
         * Declaration order sets precedence in factor(): a later constant beats an earlier one.
         */
        PLATE(0, 6, 0, 1.0); // 1 wide (the block itself) × 6 up

        private final int halfWidth;
        private final int height;
        private final int halfDepth;
        private final double factor;

        Kind(int halfWidth, int height, int halfDepth, double factor) {
            this.halfWidth = halfWidth;
            this.height = height;
            this.halfDepth = halfDepth;
            this.factor = factor;
        }

        /** This kind's factor. */
        public double factor() {
            return factor;
        }

        /** This kind's column height. */
        public int height() {
            return height;
        }

        /** This kind's horizontal column radius. */
        public int halfWidth() {
            return halfWidth;
        }

        /** Kind by enum name; null when unknown. */
        public static Kind byName(String name) {
            for (Kind k : values()) {
                // The match is case-sensitive; null or unknown names give null.
                if (k.name().equals(name)) {
                    return k;
                }
            }
            return null;
        }
    }

    /**
     * An active override: its {@code kind} and {@code factor}. {@link #factor} picks the one
     * of the highest kind ordinal (PLATE over SHARD) and the lowest factor among those.
     */
    public record GravityOverride(Kind kind, double factor) {
    }

    /** The SHARD column factor. */
    public static final double SHARD_FACTOR = -0.15;
    /** The PLATE column factor. */
    public static final double PLATE_FACTOR = 1.0;
    /** Upward drift speed per tick. */
    public static final double LEVITATION_I_SPEED = 0.05;
    /** Duration of one Shard levitation effect, in ticks. */
    public static final int SHARD_LEVITATION_TICKS = 15;
    /**
     * Per-chunk ceiling on registered columns; config can only lower it (see {@link Caps#lower}).
     */
    public static final int PER_CHUNK_CAP = 64;

    private BlockGravityRules() {
    }

    /**
     * Whether {@code (dx, dy, dz)} — measured from the column block, dy ≥ 1 — lies
     * above the given kind's footprint up to its {@code height}.
     */
    public static boolean inColumn(int dx, int dy, int dz, Kind kind) {
        // dy 0, the column block itself, is never in the column. Example: SHARD covers dx and dz
        // in -1..1 and dy in 1..5.
        return dy >= 1
                && dy <= kind.height
                && Math.abs(dx) <= kind.halfWidth
                && Math.abs(dz) <= kind.halfDepth;
    }

    /** Whether {@code (dx, dy, dz)} — measured from the column block, dy ≥ 1 — is a SHARD column cell. */
    public static boolean inColumn(int dx, int dy, int dz) {
        return inColumn(dx, dy, dz, Kind.SHARD);
    }

    /**
     * The effective factor: the chosen override's factor when any override is in range,
     * otherwise the dimension factor.
     */
    public static double factor(double dimensionFactor, List<GravityOverride> overridesInRange) {
        if (overridesInRange == null || overridesInRange.isEmpty()) {
            return dimensionFactor;
        }
        // Highest kind ordinal wins (PLATE beats SHARD); within a kind the lowest factor wins.
        // Strict `<` keeps the first of a tie.
        GravityOverride best = overridesInRange.get(0);
        // The loop revisits element 0, and comparing it with itself changes nothing. Example:
        // SHARD −0.15, PLATE 1.0, PLATE 0.5 gives 0.5.
        for (GravityOverride o : overridesInRange) {
            if (o.kind().ordinal() > best.kind().ordinal()) {
                best = o;
                continue;
            }
            if (o.kind() == best.kind() && o.factor() < best.factor()) {
                best = o;
            }
        }
        return best.factor();
    }

    /**
     * The upward drift: the current dy plus {@link #LEVITATION_I_SPEED}, capped at
     * {@link #LEVITATION_I_SPEED}.
     */
    public static double shardDrift(double currentDy) {
        if (Double.isNaN(currentDy)) {
            return LEVITATION_I_SPEED; // NaN input: return the cap rather than propagate NaN
        }
        // The result is never above the cap. Example: 0.02 gives 0.05, and −0.2 gives −0.15.
        return Math.min(currentDy + LEVITATION_I_SPEED, LEVITATION_I_SPEED);
    }

    /** May another column register under this chunk's count. */
    public static boolean canRegister(int count, int configuredCap) {
        // Example: configured 100 gives a cap of 64; a configured value of 0 or below blocks every
        // registration.
        return count < Caps.lower(PER_CHUNK_CAP, configuredCap);
    }
}

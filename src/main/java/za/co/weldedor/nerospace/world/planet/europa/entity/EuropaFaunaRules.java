package za.co.weldedor.nerospace.world.planet.europa.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pure decision logic for Europa's fauna behaviours. No Minecraft types - the world lookups (light,
 * the block underfoot, whether a vent is still active) are the caller's job, handed in as plain values.
 */
public final class EuropaFaunaRules {

    // LANTERN DRIFTER

    /** Ticks between pulses, lower bound. */
    public static final int PULSE_MIN = 30;

    /** Ticks between pulses, upper bound. */
    public static final int PULSE_MAX = 50;

    /** Jet speed of a pulse, blocks/tick. */
    public static final double PULSE_SPEED = 0.16;

    /** Multiplied into velocity every tick the drifter does not pulse. */
    public static final double WATER_DRAG = 0.90;

    /** Block light at or above which the drifter climbs. */
    public static final int RISE_LIGHT = 7;
    /** Climb speed toward the light, blocks/tick. */
    public static final double RISE = 0.08;
    /** Sink speed when there is no light to rise toward, blocks/tick. */
    public static final double SINK = -0.04;

    /** Radius within which a kin-mate is looked for. */
    public static final double SCHOOL_RADIUS = 8.0;
    public static final double SCHOOL_PULL = 0.60;

    /** Air supply a stranded swimmer is capped to. */
    public static final int DRY_GRACE_TICKS = 200;

    public static final int RETARGET_TICKS = 200;

    /** Half-widths of the scan box. */
    public static final int SCAN_XZ = 12;
    public static final int SCAN_Y = 4;

    /** Cap on offsets kept per scan pass, nearest first. */
    public static final int SCAN_MAX_READS = 400;

    /**
     * Number of distinct scan lattices: {@code dx} and {@code dz} each take two parities and
     * {@code dy} three phases, so the twelve together cover every block of the box exactly once.
     */
    public static final int SCAN_PASSES = 12;

    public static final double LEASH = 12.0;

    /** Radius of the circle {@link #circlePoint} places points on. */
    public static final double CIRCLE_RADIUS = 7.0;

    /**
     * Equal to π/300 radians (0.6°), so 600 steps make one full turn.
     */
    public static final double CIRCLE_STEP = 0.010471975511965976;

    public static final double CRUISE = 0.10;

    public static final double FLEE_SPEED = 0.35;

    /** Fraction of the gap to the wanted value closed each tick by {@link #steer}. */
    public static final double STEER = 0.10;

    /** Distance under which {@link #rayFlees} is true. */
    public static final double FLEE_TRIGGER = 3.0;

    public static final double FLEE_DISTANCE = 6.0;

    /** Bounds of {@link #settleTicks}. */
    public static final int SETTLE_MIN = 100;
    public static final int SETTLE_MAX = 300;

    public static final int RAY_MAX_SPAWN_Y = 0;
    public static final double SETTLE_CHANCE = 0.0025;
    public static final double SETTLE_REACH = 8.0;

    private EuropaFaunaRules() {}

    // LANTERN DRIFTER

    /**
     * @param roll a roll in {@code [0, PULSE_MAX - PULSE_MIN]}; clamped to that range
     */
    public static int pulseInterval(int roll) {
        // The result is always in [30, 50]; e.g. roll 25 gives 50 and roll -3 gives 30.
        return PULSE_MIN + Math.max(0, Math.min(PULSE_MAX - PULSE_MIN, roll));
    }

    /**
     * Vertical velocity of a pulse: climbs when there is enough block light above, holds level when
     * there is enough light where it is, and otherwise sinks gently.
     *
     * @param lightAbove block light at the position it would climb into
     * @param lightHere  block light at its own position
     */
    public static double drifterLift(int lightAbove, int lightHere) {
        // Checked first, so light above wins: a drifter already in light keeps climbing while the
        // position above is lit too.
        if (lightAbove >= RISE_LIGHT) return RISE;
        if (lightHere >= RISE_LIGHT) return 0.0;
        return SINK;
    }

    /**
     * Horizontal direction of a pulse: a random bearing, biased toward the mate when there is one.
     *
     * <p>Returns a UNIT vector {@code [dx, dz]}. Bias is applied as a 40/60 blend and re-normalised.
     *
     * @param randomAngle radians
     * @param hasMate     whether a kin-mate is near
     * @param toMateX     x component toward the mate, or {@code 0} when there is none
     * @param toMateZ     z component toward the mate
     */
    public static double[] pulseDirection(double randomAngle, boolean hasMate, double toMateX, double toMateZ) {
        double rx = Math.cos(randomAngle);
        double rz = Math.sin(randomAngle);
        if (!hasMate) return new double[] {rx, rz};
        double len = Math.sqrt(toMateX * toMateX + toMateZ * toMateZ);
        // A mate in the same column gives no horizontal direction, so the random bearing is used
        // as is.
        if (len < 1e-6) return new double[] {rx, rz};
        // 40% random bearing, 60% toward the mate. E.g. angle 0 and mate at (0, 5) give (0.4,
        // 0.6), length 0.721, so the result is about (0.555, 0.832).
        double x = rx * 0.4 + (toMateX / len) * 0.6;
        double z = rz * 0.4 + (toMateZ / len) * 0.6;
        double n = Math.sqrt(x * x + z * z);
        if (n < 1e-6) return new double[] {rx, rz};
        return new double[] {x / n, z / n};
    }

    /**
     * Air supply of a swimmer out of water, capped at {@link #DRY_GRACE_TICKS}.
     */
    public static int strandedAir(int air) {
        // Only ever lowers the air supply: 300 becomes 200, and 150 stays 150.
        return Math.min(air, DRY_GRACE_TICKS);
    }

    /**
     * Offsets of the first scan pass, as {@code [dx, dy, dz]}, nearest first.
     *
     * <p>Offsets cover a box of {@code ±SCAN_XZ} horizontally and {@code ±SCAN_Y} vertically, and
     * are ordered nearest-first so the caller can stop at the first hit.
     */
    public static List<int[]> scanOffsets() {
        return SCAN.get(0);
    }

    /**
     * The offsets for scan pass {@code pass}, taken modulo {@link #SCAN_PASSES}. Pass 0 is the
     * even-{@code dx}/{@code dz}, {@code dy ≡ 0 (mod 3)} lattice; the others are that lattice shifted
     * by one block in {@code dx}/{@code dz} and/or one or two in {@code dy}.
     */
    public static List<int[]> scanOffsets(int pass) {
        // floorMod keeps negative passes in range: -1 maps to pass 11, and 12 maps to pass 0.
        return SCAN.get(Math.floorMod(pass, SCAN_PASSES));
    }

    /**
     * Whether a vent ray keeps its vent: the vent must be loaded, active and within 12 blocks.
     */
    public static boolean keepVent(boolean loaded, boolean active, double distanceSq) {
        // Inclusive: a vent exactly 12 blocks away (distanceSq 144) is kept.
        return loaded && active && distanceSq <= LEASH * LEASH;
    }

    /** Eagerly built, in pass order, then frozen. */
    private static final List<List<int[]>> SCAN = buildScans();

    private static List<List<int[]>> buildScans() {
        List<List<int[]>> out = new ArrayList<>();
        for (int pass = 0; pass < SCAN_PASSES; pass++) {
            // Bit 0 of pass picks the dx parity, bit 1 the dz parity, and pass >> 2 (0 to 2) the
            // dy phase. Passes 0 to 11 therefore produce each of the 2×2×3 lattices once.
            out.add(buildScan(pass & 1, pass >> 2, (pass >> 1) & 1));
        }
        return Collections.unmodifiableList(out);
    }

    /**
     * One lattice: every {@code (dx, dy, dz)} in the box with {@code dx ≡ sx (mod 2)},
     * {@code dz ≡ sz (mod 2)} and {@code dy ≡ sy (mod 3)}.
     */
    private static List<int[]> buildScan(int sx, int sy, int sz) {
        // Pass 0 has 13 even dx values, dy in {-3, 0, 3} and 13 even dz values: 507 offsets before
        // the cap, of which 400 are kept.
        List<int[]> all = new ArrayList<>();
        for (int dx = -SCAN_XZ; dx <= SCAN_XZ; dx++) {
            for (int dy = -SCAN_Y; dy <= SCAN_Y; dy++) {
                for (int dz = -SCAN_XZ; dz <= SCAN_XZ; dz++) {
                    // floorMod, not %: offsets are negative on half the box.
                    if (Math.floorMod(dx - sx, 2) != 0
                            || Math.floorMod(dz - sz, 2) != 0
                            || Math.floorMod(dy - sy, 3) != 0) {
                        continue;
                    }
                    all.add(new int[] {dx, dy, dz});
                }
            }
        }
        // Nearest first, ties broken by dy (lower first), then dx, then dz, so the order is deterministic.
        all.sort((a, b) -> {
            // The largest squared distance is 12² + 4² + 12² = 304, so the int sums cannot
            // overflow.
            int d = Integer.compare(a[0] * a[0] + a[1] * a[1] + a[2] * a[2], b[0] * b[0] + b[1] * b[1] + b[2] * b[2]);
            if (d != 0) return d;
            d = Integer.compare(a[1], b[1]);
            if (d != 0) return d;
            d = Integer.compare(a[0], b[0]);
            return d != 0 ? d : Integer.compare(a[2], b[2]);
        });
        // Nearest-first, so the cap drops only the farthest offsets.
        return Collections.unmodifiableList(new ArrayList<>(all.subList(0, Math.min(SCAN_MAX_READS, all.size()))));
    }

    // VENT RAY

    /** Whether a vent ray is close enough to flee, by squared distance. */
    public static boolean rayFlees(double distanceSq) {
        // Strict: at exactly 3 blocks (distanceSq 9) the ray does not flee.
        return distanceSq < FLEE_TRIGGER * FLEE_TRIGGER;
    }

    /**
     * A point on the circle of {@link #CIRCLE_RADIUS} around {@code (centreX, centreZ)} at {@code angle}.
     */
    public static double[] circlePoint(double centreX, double centreZ, double angle) {
        return new double[] {centreX + Math.cos(angle) * CIRCLE_RADIUS, centreZ + Math.sin(angle) * CIRCLE_RADIUS};
    }

    /**
     * @param roll a roll in {@code [0, SETTLE_MAX - SETTLE_MIN]}; clamped to that range
     */
    public static int settleTicks(int roll) {
        // The result is always in [100, 300].
        return SETTLE_MIN + Math.max(0, Math.min(SETTLE_MAX - SETTLE_MIN, roll));
    }

    /**
     * One tick of linear easing from {@code current} toward {@code wanted}, closing {@link #STEER}
     * of the gap.
     */
    public static double steer(double current, double wanted) {
        double d = wanted - current;
        // E.g. from 0 toward 1: 0.1, then 0.19, then 0.271. The gap shrinks by 10% each tick and
        // is never closed exactly.
        return current + d * STEER;
    }

    /**
     * Speed on ice this tick: keeps {@link #GLIDE_RETAIN} of {@code previousSpeed}, never less than
     * {@code speedNow}, and capped at {@link #MAX_GLIDE} unless {@code speedNow} is already higher.
     * Both are in blocks/tick.
     */
    public static double glide(double previousSpeed, double speedNow) {
        // E.g. previous 0.2 and now 0.1 give 0.184. Previous 0.4 and now 0.1 give 0.368, capped to
        // 0.30. Now 0.5 stays 0.5, since the cap never lowers the current speed.
        double kept = Math.max(speedNow, previousSpeed * GLIDE_RETAIN);
        return Math.min(kept, Math.max(speedNow, MAX_GLIDE));
    }

    public static final float BLADE_AVOIDANCE = -10.0f;

    public static final double GLIDE_RETAIN = 0.92;

    public static final double MAX_GLIDE = 0.30;

    /**
     * Walking value of a position, folding in ice and penitente blades.
     *
     * @param blade     blade at the position or under it
     * @param overIce   ice under the position
     * @param inherited {@code super.getWalkTargetValue}
     */
    public static float skaterWalkValue(boolean blade, boolean overIce, float inherited) {
        // A blade wins over ice. Over ice, a negative inherited value is raised to 0 and a
        // positive one is left alone.
        if (blade) return BLADE_AVOIDANCE;
        return overIce ? Math.max(0.0f, inherited) : inherited;
    }

    /**
     * @param roll a roll in {@code [0, LICK_COOLDOWN_MAX - LICK_COOLDOWN_MIN]}; clamped to that range
     */
    public static int lickCooldown(int roll) {
        // The result is always in [200, 400].
        return LICK_COOLDOWN_MIN + Math.max(0, Math.min(LICK_COOLDOWN_MAX - LICK_COOLDOWN_MIN, roll));
    }

    /** Ticks between licks, lower bound. */
    public static final int LICK_COOLDOWN_MIN = 200;

    public static final int LICK_COOLDOWN_MAX = 400;

    /** Random point probes for one lick. */
    public static final int LICK_TRIES = 48;

    /** Horizontal reach of those probes. */
    public static final int LICK_RADIUS = 6;

    /** Ticks of licking before the goal ends. */
    public static final int LICK_TICKS = 60;

}

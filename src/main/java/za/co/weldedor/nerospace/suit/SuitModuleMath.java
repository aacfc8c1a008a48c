package za.co.weldedor.nerospace.suit;

import java.util.List;

/**
 * Pure logic for the suit modules — no Minecraft API, so unit-testable.
 */
public final class SuitModuleMath {
    private SuitModuleMath() {}

    /** Running count of {@code id}'s units that are active (installed AND toggled on). */
    public static int activeCount(SuitLoadout loadout, String id) {
        // A null loadout or id counts as zero, not an error.
        if (loadout == null || id == null) return 0;
        List<String> modules = loadout.modules();
        int count = 0;
        for (int i = 0; i < modules.size(); i++) {
            // Each copy is counted only if its own index bit is set. With modules [a, b, a] and
            // toggles 0b001, a counts 1.
            if (id.equals(modules.get(i)) && loadout.toggleOn(i)) count++;
        }
        return count;
    }

    /** Guard: a piece ordinal must name a real suit piece. */
    public static boolean validPiece(int ordinal) {
        return ordinal >= 0 && ordinal < SuitPiece.values().length;
    }

    /** Guard: a module index must be a real entry of the loadout. */
    public static boolean validIndex(int index, int moduleCount) {
        // Capped at 32 because the toggle mask has only 32 bits.
        return index >= 0 && index < moduleCount && index < 32;
    }

    // ── Energy reserve ──

    /** The no-draw floor: the reserve share for flight, otherwise empty. */
    public static int floor(boolean flightModule, int capacity, int reservePercent) {
        // Only flight keeps a reserve. Everything else may drain to zero.
        return flightModule ? SuitEnergyMath.reserve(capacity, reservePercent) : 0;
    }

    /** May a drain of {@code cost} proceed without pushing energy past {@code floor}? */
    public static boolean canDraw(int energy, int cost, int floor) {
        // A non-positive cost always passes. The long cast keeps energy - cost from wrapping when
        // cost is large. Example: energy 100, cost 30, floor 80 gives 70 < 80, so it is refused.
        return cost <= 0 || (long) energy - cost >= floor;
    }

    /** How much of a hit to blank and what it costs — see {@link #absorb}. */
    public record Absorb(float absorbed, int cost) {
        public static final Absorb NONE = new Absorb(0, 0);
    }

    // ── Shock Absorbers: fall damage ──

    /** Each absorber unit blanks half the fall. */
    public static final double SHOCK_PER_MODULE = 0.5;

    /** Stride servos bonus. */
    public static final double STRIDE_BONUS = 0.2;

    /** Energy per point of blanked fall at a use multiplier of 1. */
    public static final double SHOCK_KJ_PER_POINT = 50d;
    /** Energy per point of snuffed hit at a use multiplier of 1 (expensive). */
    public static final double SHIELD_KJ_PER_POINT = 400d;

    /**
     * How much of {@code fall} to blank (at most {@code shockMax}) and the energy it costs.
     *
     * <p>Affordability is resolved per point, not all-or-nothing: the blank is truncated
     * to what the available energy pays for. A non-positive cost per point always blanks
     * the full amount for free.
     *
     * @return the blanked amount and its cost; never negative, cost capped at {@code available}
     */
    public static Absorb absorb(float fall, double shockMax, int available, double costPerPoint) {
        if (fall <= 0 || shockMax <= 0) return Absorb.NONE;
        double target = Math.min(fall, shockMax);
        if (costPerPoint <= 0) return new Absorb((float) target, 0);
        // Checked after the free case, so a zero cost per point blanks even with no energy.
        if (available <= 0) return Absorb.NONE;

        // Example: fall 10, shockMax 6, available 100, cost 25 gives target 6, affordable 4,
        // points 4 and cost 100, i.e. Absorb(4, 100).
        double affordable = available / costPerPoint;               // points the energy pays for
        double points = Math.min(target, affordable);
        if (points <= 0) return Absorb.NONE;

        // Cost scales with the actually-blanked points. The small epsilon keeps floating
        // error from adding a whole unit; the ceil rounds the cost UP so spend never
        // rounds down to free.
        int cost = (int) Math.min(available, Math.ceil(points * costPerPoint - 1e-9));
        return new Absorb((float) points, Math.max(0, cost));
    }

    /** Fraction of a fall that {@code modules} absorber units blank, clamped to 0..1. */
    public static double shockFraction(int modules) {
        // One unit gives 0.5 and two give 1.0. Three still give 1.0, and a negative count gives 0.
        return Math.max(0.0, Math.min(1.0, SHOCK_PER_MODULE * modules));
    }

    /** Energy per blanked point for absorbers; scales with the use multiplier. */
    public static double shockCostPerPoint(double useMultiplier) {
        // A negative multiplier gives 0, which absorb treats as free blanking.
        return Math.max(0, SHOCK_KJ_PER_POINT * useMultiplier / 2.0);   // ~25 kJ/point at x1
    }

    /** Energy per blocked point for the Kinetic Shield; scales with the use multiplier. */
    public static double shieldCostPerPoint(double useMultiplier) {
        // As with absorbers, a zero or negative multiplier makes the shield cost nothing per
        // point.
        return Math.max(0, SHIELD_KJ_PER_POINT * useMultiplier);
    }

    /**
     * Is this a shieldable hit? The Kinetic Shield blocks direct hits, projectiles and
     * explosions. A fall, or anything that bypasses invulnerability, is never blocked.
     */
    public static boolean shieldApplies(boolean directEntity, boolean projectile, boolean explosion,
                                        boolean fall, boolean bypassesInvulnerability) {
        // The exclusions are checked first, so a hit flagged both fall and projectile is still not
        // blocked.
        if (fall || bypassesInvulnerability) return false;
        return directEntity || projectile || explosion;
    }

    // ── Leap height ──

    /** Vanilla jump velocity (blocks/tick). */
    public static final double BASE_JUMP = 0.42;
    /** Vanilla gravity at multiplier 1.0 (blocks/tick per tick). */
    public static final double VANILLA_GRAVITY = 0.08;
    /** Vanilla per-tick drag on vertical velocity. */
    public static final double DRAG = 0.98;
    /** Extra blocks of height over the vanilla apex. */
    public static final double LEAP_EXTRA_BLOCKS = 1.5;
    /** Below this gravity multiplier the leap gets no boost. */
    public static final double LEAP_MIN_GRAVITY = 0.05;

    /** Total apex from launch velocity {@code v0} at gravity multiplier {@code g} (with per-tick drag). */
    public static double apex(double v0, double g) {
        // At g = 1 the step is 0.08 per tick, and BASE_JUMP reaches about 1.25 blocks.
        double step = VANILLA_GRAVITY * g;
        if (step <= 0) return Double.POSITIVE_INFINITY;     // no gravity: never comes down
        double y = 0, v = v0;
        for (int i = 0; i < 4000 && v > 0; i++) {           // bounded — not while(true)
            y += v;
            v = (v - step) * DRAG;
        }
        return y;
    }

    /**
     * Extra launch velocity needed to clear the vanilla apex plus
     * {@link #LEAP_EXTRA_BLOCKS} at gravity multiplier {@code gMod}. Bisection over the
     * monotone {@link #apex} keeps the drag math exact instead of a linearisation.
     */
    public static double leapBoost(double gMod) {
        // Written as a negated >= so that NaN also returns no boost.
        if (!(gMod >= LEAP_MIN_GRAVITY)) return 0;
        double target = apex(BASE_JUMP, gMod) + LEAP_EXTRA_BLOCKS;
        // The boost can never exceed 2, since hi never grows. Forty halvings of width 2 narrow it
        // to about 2e-12.
        double lo = BASE_JUMP, hi = BASE_JUMP + 2;          // search v0 in 0.42..2.42
        for (int i = 0; i < 40; i++) {
            double mid = (lo + hi) / 2;
            if (apex(mid, gMod) < target) lo = mid; else hi = mid;
        }
        // Returns hi, the side whose apex meets the target when the target is reachable.
        return Math.max(0, hi - BASE_JUMP);
    }

    // ── Effect refresh gates (no per-tick effect churn) ──

    /** Night visor effect duration (20 s) and its refresh threshold. */
    public static final int VISOR_DURATION = 400;
    /**
     * Refreshes once 100 ticks (5 s) of the 400 have elapsed.
     */
    public static final int VISOR_REFRESH_BELOW = 300;

    /** Glide fins effect duration (2 s) and refresh threshold. */
    public static final int GLIDE_DURATION = 40;
    /**
     * Refreshes after 1 s of the 2 s effect.
     */
    public static final int GLIDE_REFRESH_BELOW = 20;
    /** Glide fins fall-speed threshold (blocks/tick). */
    public static final double GLIDE_MIN_FALL = 1.0;

    /** Refresh an effect only when absent or nearly spent — never per tick. */
    public static boolean needsRefresh(boolean hasEffect, int remainingTicks, int thresholdBelow) {
        return !hasEffect || remainingTicks < thresholdBelow;
    }

    /** Toggle-mask hygiene: clear the removed bit, shift higher bits down. */
    public static int removeToggleBit(int toggles, int index) {
        // Example: toggles 0b10110 with index 1 becomes 0b1010. The unsigned shift keeps the sign
        // bit from smearing, and index 31 skips the high part because a shift by 32 would wrap.
        if (index < 0 || index >= 32) return toggles;
        int low = index == 0 ? 0 : toggles & ((1 << index) - 1);      // bits 0..index-1 stay
        int high = index >= 31 ? 0 : (toggles >>> (index + 1)) << index; // bits above shift down
        return low | high;
    }

    /**
     * Nearest of the 8 compass octants for a horizontal offset — N/NE/E/SE/S/SW/W/NW as
     * 0..7 (clockwise from north). 0 when the offset is zero.
     */
    public static int bearing(int dx, int dz) {
        if (dx == 0 && dz == 0) return 0;
        // For example, dx 1, dz -1 gives 45°, which is 1 (NE), and dz 1 gives 180°, which is 4
        // (S).
        double angle = Math.toDegrees(Math.atan2(dx, -dz));   // 0 = north (-z), clockwise
        if (angle < 0) angle += 360;
        // The % 8 wraps the top half-octant, e.g. 350° rounds to 8, which becomes 0 (N).
        return (int) Math.round(angle / 45.0) % 8;
    }
}

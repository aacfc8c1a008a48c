package za.co.weldedor.nerospace.entity;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * Pure physics + power helpers for the rideable rover, free of game types so the whole feel is
 * testable headless. The rover simulates its own gravity, so every jump/fall number is derived
 * from the configured gravity factor.
 *
 * <p>Energy is burned only while the throttle is held, and a dry rover cannot drive.
 */
public final class RoverRules {
    /**
     * Static helpers only; never instantiated.
     */
    private RoverRules() {}

    /** Vanilla gravity per tick². */
    public static final double EARTH_GRAVITY = 0.08;
    /** Per-tick vertical air drag. */
    public static final double AIR_DRAG = 0.98;
    /** Gravity safety clamp. */
    public static final double MIN_GRAVITY = 0.1;
    public static final double MAX_GRAVITY = 2.0;

    /** Top forward speed on Earth-normal gravity (blocks/tick). */
    public static final double BASE_SPEED = 0.30;
    /** Speed-scale clamp: never stalls on extreme gravity, never launches either. */
    public static final double MIN_SPEED_SCALE = 0.8;
    public static final double MAX_SPEED_SCALE = 1.35;
    /** Reverse drives at this fraction of forward speed. */
    public static final double REVERSE_FRACTION = 0.5;
    /** Drivetrain responsiveness: slightly sluggish, momentum, never snappy. */
    public static final double ACCELERATION = 0.020;
    public static final double ROLLING_FRICTION = 0.030;

    /** Yaw change per tick while turning. */
    public static final float TURN_DEGREES = 4.0F;

    /** Jump apex (blocks) at Earth-normal gravity. */
    public static final double BASE_JUMP_APEX = 0.60;
    /** Upper cap on the gravity-scaled jump apex (blocks). */
    public static final double MAX_JUMP_APEX = 0.95;

    /** Step-assist height (blocks). */
    public static final float STEP_HEIGHT = 1.0F;

    /** Energy cost of a jump. */
    public static final int JUMP_COST = 50;
    public static final int DEFAULT_CAPACITY = 40_000;
    public static final int DEFAULT_MAX_PER_PLAYER = 4;
    public static final int DEFAULT_DRAIN_PER_TICK = 5;
    public static final int DEFAULT_CHARGE_RATE = 200;
    /** Percent chance that a wreck keeps its chassis. */
    public static final int WRECK_CHASSIS_PERCENT = 50;

    /** Clamp a gravity factor into the safe range (absurd config values can't wedge anything). */
    public static double clampGravity(double factor) {
        // Math.min and Math.max both pass NaN through, so it is caught first and falls back to
        // Earth-normal 1.0. Infinities clamp to the range ends.
        if (Double.isNaN(factor)) return 1.0;
        return Math.max(MIN_GRAVITY, Math.min(MAX_GRAVITY, factor));
    }

    /** The vertical acceleration the server applies each tick while airborne. */
    public static double gravityAccel(double factor) {
        return EARTH_GRAVITY * clampGravity(factor);
    }

    /**
     * Drive-speed multiplier for a gravity factor: linear in {@code 1 - gravity}, so lower gravity
     * drives faster, clamped to {@link #MIN_SPEED_SCALE}..{@link #MAX_SPEED_SCALE}.
     */
    public static double speedScale(double factor) {
        double g = clampGravity(factor);
        // Example: g 1.0 gives 1.0; g 0.1 gives 1.36, clamped to 1.35; g 2.0 gives 0.6, raised to
        // 0.8.
        return Math.max(MIN_SPEED_SCALE, Math.min(MAX_SPEED_SCALE, 1.0 + (0.4 * (1.0 - g))));
    }

    /** Top forward ground speed for a gravity factor. */
    public static double maxSpeed(double factor) {
        return BASE_SPEED * speedScale(factor);
    }

    /** Jump apex (blocks) scaled by gravity, capped. */
    public static double jumpApex(double factor) {
        // Example: g 1.0 gives 0.60; g 2.0 gives about 0.42; g 0.25 gives 1.2, capped to 0.95. The
        // cap applies for any g below about 0.4.
        return Math.min(MAX_JUMP_APEX, BASE_JUMP_APEX / Math.sqrt(clampGravity(factor)));
    }

    /** Initial upward velocity that reaches {@link #jumpApex} against {@link #gravityAccel}. */
    public static double jumpVelocity(double factor) {
        // Uses the drag-free formula v = sqrt(2gh). At g 1.0 this is sqrt(2 × 0.08 × 0.60), about
        // 0.31 per tick.
        return Math.sqrt(2.0 * gravityAccel(factor) * jumpApex(factor));
    }

    /** Height gained by a tick-by-tick simulated ascent with drag (at most 400 ticks). */
    public static double simulateApex(double v0, double factor) {
        double accel = gravityAccel(factor);
        double y = 0.0;
        double v = v0;
        int ticks = 0;
        // The 400-tick cap ends the loop even for an infinite v0. A NaN or non-positive v0 skips
        // the loop and returns 0.
        while (v > 0.0 && ticks++ < 400) {
            y += v;
            // Position moves with the current velocity before gravity and drag are applied, as in
            // a per-tick entity update.
            v = (v - accel) * AIR_DRAG;
        }
        return y;
    }

    /**
     * Approach-accelerate {@code current} toward {@code target}: ease up under throttle,
     * decay under friction when released.
     */
    public static double approachSpeed(double current, double target, boolean throttle) {
        // Throttle held uses the gentler step even when slowing toward a lower target. From rest
        // to 0.30 takes 15 ticks; coasting from 0.30 to 0 takes 10. The min and max calls stop it
        // from overshooting the target.
        double step = throttle ? ACCELERATION : ROLLING_FRICTION;
        if (current < target) {
            return Math.min(target, current + step);
        }
        return Math.max(target, current - step);
    }

    /**
     * Signed target speed from the two drive keys: forward at full speed, reverse at
     * {@link #REVERSE_FRACTION}, both or neither → coast to 0.
     */
    public static double throttleTarget(boolean forward, boolean backward, double factor) {
        // Both keys held cancel out, the same as no keys.
        if (forward == backward) return 0.0;
        double top = maxSpeed(factor);
        // Reverse at g 1.0 is -0.15.
        return forward ? top : -top * REVERSE_FRACTION;
    }

    /** Energy left after one tick: drains only while the throttle is held, never below 0. */
    public static int drain(int energy, boolean throttle, int drainPerTick) {
        // Even with no drain, a negative energy value comes back as 0.
        if (!throttle || drainPerTick <= 0) return Math.max(0, energy);
        return Math.max(0, energy - drainPerTick);
    }

    /** A dry rover cannot drive, unless draining is disabled. */
    public static boolean canDrive(int energy, int drainPerTick) {
        // With draining disabled, an empty rover still drives.
        return drainPerTick <= 0 || energy > 0;
    }

    /**
     * Charge the rover can take over {@code elapsedTicks} at {@code ratePerTick}, limited by the
     * rover's free room. Integer math in {@code long}, so any config values are safe.
     */
    public static int chargeRoom(int energy, int capacity, int ratePerTick, int elapsedTicks) {
        // Example: energy 39,900, capacity 40,000, rate 200, one tick: room 100, so 100 is
        // charged. A negative rate or tick count gives 0.
        long room = Math.max(0L, (long) capacity - energy);
        long rate = Math.max(0L, (long) ratePerTick * elapsedTicks);
        return (int) Math.min(room, rate);
    }

    /** Charge percent for the HUD; clamped so a misconfigured 0-capacity can't divide by zero. */
    public static int percent(int energy, int capacity) {
        if (capacity <= 0) return 0;
        // Integer division truncates: 39,999 of 40,000 shows 99. The clamp keeps over-full or
        // negative energy within 0..100.
        return (int) Math.max(0, Math.min(100, (long) energy * 100 / capacity));
    }

    /** Ownership gate: unowned machines are anyone's; owned ones release to their owner (or op). */
    public static boolean mayPickUp(@Nullable UUID owner, UUID player, boolean operator) {
        // An operator may pick up any rover, owned or not.
        return owner == null || owner.equals(player) || operator;
    }

    /** Per-player cap: {@code owned} rovers already exist against a cap; strictly under it may place. */
    public static boolean mayPlace(int owned, int cap) {
        // A negative cap counts as 0, so nobody may place. With cap 4, owning 3 allows a place and
        // owning 4 denies it.
        return owned < Math.max(0, cap);
    }

    /** Orphan a rover whose owner was erased: it falls back to unowned. */
    @Nullable
    public static UUID forget(@Nullable UUID owner, @Nullable UUID erased) {
        // A null erased id never matches an owner, so the owner stays as it was.
        return owner != null && owner.equals(erased) ? null : owner;
    }

    /** Persistence codec for the owner UUID ("" = unowned). */
    public static String writeOwner(@Nullable UUID owner) {
        return owner == null ? "" : owner.toString();
    }

    /** Decode the {@link #writeOwner} form; malformed → null (the rover degrades to unowned). */
    @Nullable
    public static UUID readOwner(@Nullable String stored) {
        // The empty string is the unowned marker written by writeOwner.
        if (stored == null || stored.isEmpty()) return null;
        try {
            return UUID.fromString(stored);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Whether a wrecked rover kept its chassis, a fixed decision keyed on its origin
     * (~{@link #WRECK_CHASSIS_PERCENT}%).
     */
    public static boolean wreckHasChassis(long originKey) {
        // Deterministic: the same origin key always gives the same answer. The shift folds high
        // bits into the low bits that the modulo reads. floorMod keeps the result in 0..99 when h
        // is negative.
        long h = originKey * -7046029254386353131L;
        h ^= h >>> 31;
        return Math.floorMod(h, 100L) < WRECK_CHASSIS_PERCENT;
    }
}

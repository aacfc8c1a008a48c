package za.co.weldedor.nerospace.rocket;

/**
 * Pure ascent maths, kept free of entity state so the numbers can be tested without booting
 * Minecraft.
 */
public final class AscentMath {

    /** The design height, the baseline every other height is scaled from. */
    public static final int BASE_HEIGHT = 24;
    /** Launch animation length, in ticks, at the design height. */
    public static final int BASE_DURATION = 100;
    /** Lowest accepted ascent height. */
    public static final int MIN_HEIGHT = 24;
    /** Highest accepted ascent height. */
    public static final int MAX_HEIGHT = 256;
    /** Middle of the range. */
    public static final int DEFAULT_HEIGHT = 96;
    /** Upper bound on the launch animation length, in ticks. */
    public static final int MAX_DURATION = 240;

    // The easing curve: a base climb rate plus a quadratic ramp over the animation.
    private static final double BASE_SPEED = 0.08;
    private static final double EASE = 0.5;
    /** Total climb of the unscaled curve over the design duration. */
    private static final double BASE_SUM = curveSum(BASE_DURATION);

    private AscentMath() {
    }

    /** Clamp to {@code [MIN_HEIGHT, MAX_HEIGHT]}. */
    public static int clampHeight(int height) {
        return Math.max(MIN_HEIGHT, Math.min(MAX_HEIGHT, height));
    }

    /**
     * How many ticks the launch animation is scaled to at this height: {@link #BASE_DURATION}
     * times the cube root of the height ratio, clamped to {@code [BASE_DURATION, MAX_DURATION]}.
     */
    public static int duration(int height) {
        int h = clampHeight(height);
        // The design height keeps the base duration exactly.
        if (h == BASE_HEIGHT) {
            return BASE_DURATION;
        }
        // Height 96 is four times the base, with a cube root of about 1.587, so it gets 159 ticks.
        // Height 256 gives about 220.
        long ticks = Math.round(BASE_DURATION * Math.cbrt((double) h / BASE_HEIGHT));
        return (int) Math.max(BASE_DURATION, Math.min(MAX_DURATION, ticks));
    }

    /**
     * Accepts a duration only when it lies in {@code [BASE_DURATION, MAX_DURATION]}; anything
     * else falls back to {@link #BASE_DURATION} rather than being clamped.
     */
    public static int sanitizeDuration(int duration) {
        // So 99 and 241 both become 100, rather than 100 and 240.
        return duration >= BASE_DURATION && duration <= MAX_DURATION ? duration : BASE_DURATION;
    }

    // -- The shape -------------------------------------------------------------------------

    /**
     * Climb rate in blocks per tick:
     *
     * <pre>
     *   shape(t) = BASE_SPEED + EASE × t²
     *   t        = tick / duration ∈ [0, 1)
     * </pre>
     *
     * scaled so the whole ascent climbs {@code height + (BASE_SUM − BASE_HEIGHT)} blocks for any
     * duration. At the design height and duration the unscaled shape is returned. Zero outside
     * {@code [0, duration)}.
     */
    public static double speed(int tick, int duration, int height) {
        // Zero outside the animation. The duration check also keeps the division below from
        // dividing by zero.
        if (duration <= 0 || tick < 0 || tick >= duration) return 0;
        double t = tick / (double) duration;
        double shape = BASE_SPEED + EASE * (t * t);
        int h = clampHeight(height);
        // The scale factor is 1 here in theory, but recomputing it in floating point could drift,
        // so the design curve is returned untouched.
        if (h == BASE_HEIGHT && duration == BASE_DURATION) return shape;
        // BASE_SUM is about 24.42 (8 from the base speed and 16.42 from the ramp over 100 ticks),
        // so height 96 climbs about 96.42 blocks whatever the duration.
        return shape * (h + (BASE_SUM - BASE_HEIGHT)) / curveSum(duration);
    }

    /** Blocks travelled over the whole ascent: {@link #speed} summed over every tick. */
    public static double totalClimb(int duration, int height) {
        double sum = 0;
        // A duration of zero or below climbs nothing.
        for (int tick = 0; tick < duration; tick++) sum += speed(tick, duration, height);
        return sum;
    }

    /**
     * Speed multiplier for a gravity factor clamped to {@code [0, 1.5]}: 1.5 with no gravity,
     * 1.0 at a factor of 1 and 0.75 at 1.5.
     */
    public static double gravityBonus(double gravityFactor) {
        double factor = Math.max(0, Math.min(1.5, gravityFactor));
        return 1.5 - 0.5 * factor;
    }

    /** Sum of the unscaled curve over every tick of this duration. */
    private static double curveSum(int duration) {
        double sum = 0;
        for (int tick = 0; tick < duration; tick++) {
            double t = tick / (double) duration;
            // This must stay the same formula as the shape in speed, or the scaled ascent no
            // longer sums to its target climb.
            sum += BASE_SPEED + EASE * (t * t);
        }
        return sum;
    }
}

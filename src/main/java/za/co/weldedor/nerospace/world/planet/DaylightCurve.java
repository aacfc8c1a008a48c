package za.co.weldedor.nerospace.world.planet;

/**
 * The day of a world, expressed as one {@linkplain #at(double) value over the day phase}: the phase
 * runs 0 to 1 and wraps.
 */
@FunctionalInterface
public interface DaylightCurve {

    /** The channel's value at {@code phase} (0..1, wrapped). */
    double at(double phase);

    /** A phase-independent value, clamped to [0,1]. */
    static DaylightCurve constant(double value) {
        double v = clamp01(value);
        // The value is clamped once at creation, and the phase is ignored.
        return phase -> v;
    }

    /**
     * The daylight base: a sine of the day phase, steepened by the dawn width, clamped to [0,1] and
     * scaled to {@code peak}. It is half of {@code peak} at phase 0 and 0.5, {@code peak} at
     * {@link ClockMath#NOON}, and 0 at phase 0.75.
     * @param dawnWidth edge width in day fractions (at least 0.0001 is used)
     * @param peak      peak brightness
     */
    static double base(double phase, double dawnWidth, double peak) {
        double w = Math.max(0.0001, dawnWidth);
        // k is never below 1. A dawn width of 0.05 gives k of about 3.18, which saturates the sine
        // outside the transitions. Widths of 1/(2*pi), about 0.159, or more leave a plain sine.
        double k = Math.max(1.0, 1.0 / (2.0 * Math.PI * w));
        double base = 0.5 + 0.5 * k * Math.sin(2.0 * Math.PI * wrap(phase));
        return peak * clamp01(base);
    }

    /** Day wrap: fractional part in [0,1). */
    static double wrap(double phase) {
        double f = phase - Math.floor(phase);
        // For a tiny negative phase the subtraction can round to exactly 1.0. This folds that case
        // back to 0.
        return f >= 1.0 ? 0.0 : f;
    }

    /** Clamp to [0,1]. */
    static double clamp01(double v) {
        return v < 0.0 ? 0.0 : (v > 1.0 ? 1.0 : v);
    }

    /**
     * Shared sharpening primitive: a pulse of unit height at {@code x=0} that is symmetric in
     * {@code x} and is zero for {@code |x|>=1}. Callers supply the radius that defines their bright facet.
     */
    static double bump(double x) {
        // Example: bump(0.5) = 0.75 and bump(0) = 1.
        return Math.max(0.0, 1.0 - x * x);
    }
}

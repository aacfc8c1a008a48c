// Stand-in for Minecraft's Mth (not served by any registry), written from the mod's callers.
package net.minecraft.util;

/** Small maths helpers. */
public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = (float) (Math.PI * 2);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180);
    public static final float RAD_TO_DEG = (float) (180 / Math.PI);
    public static final float SQRT_OF_TWO = (float) Math.sqrt(2);

    private Mth() {
    }

    /**
     * Exact Math.sin here; the game's Mth.sin reads a precomputed table, so its results differ
     * slightly.
     */
    public static float sin(double a) {
        return (float) Math.sin(a);
    }

    public static float cos(double a) {
        return (float) Math.cos(a);
    }

    public static int floor(double v) {
        return (int) Math.floor(v);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    public static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    /** Degrees folded into [-180, 180). */
    public static float wrapDegrees(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    /** Interpolates between two angles the short way round. */
    public static float rotLerp(float t, float from, float to) {
        return from + t * wrapDegrees(to - from);
    }
}

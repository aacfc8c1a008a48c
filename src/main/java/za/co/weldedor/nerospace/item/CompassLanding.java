package za.co.weldedor.nerospace.item;

import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.FixedXBands;

/**
 * Pure, Minecraft-free rules for where a compass teleport arrives: keeping the destination inside
 * the origin's fixed-X band and choosing the Y to stand at, so the policy is testable headless.
 */
public final class CompassLanding {
    private CompassLanding() {}

    /** Build-platform surface Y. */
    public static final int PLATFORM_Y = 64;

    /** Blocks kept between the (noise-shrunk) band edge and the arrival X. */
    static final int EDGE_CLEARANCE = 16;

    /**
     * Clamp the arrival X inside the fixed band at {@code originX}, away from both edges by the
     * edge noise (capped at 256) plus {@link #EDGE_CLEARANCE}.
     */
    public static int intoBand(int x, int width, int originX, int edgeNoise) {
        int half = FixedXBands.clampWidth(width) / 2;
        int noise = Math.max(0, Math.min(FixedXBands.MAX_EDGE_NOISE, edgeNoise));
        // Never negative. When noise plus clearance reaches the half-width, every arrival
        // collapses onto originX. Example: half 512 and noise 256 give inner 240.
        int inner = Math.max(0, half - noise - EDGE_CLEARANCE);
        // long keeps the offset and the final sum from overflowing int near the coordinate
        // extremes.
        long dx = (long) x - originX;
        long clamped = Math.max(-inner, Math.min(inner, dx));
        return (int) (originX + clamped);
    }

    /**
     * The feet Y one above the column top {@code top}; {@code -1} when the top is not above
     * {@code minBuildY}, i.e. no surface was found.
     */
    public static int feetY(int top, int minBuildY) {
        // -1 is the "no surface" sentinel that callers must check for.
        return top > minBuildY ? top + 1 : -1;
    }
}

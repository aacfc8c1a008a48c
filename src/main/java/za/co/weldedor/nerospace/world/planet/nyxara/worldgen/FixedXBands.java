/*
 * Classifies a block column as west of, inside, or east of a north-south band centred on originX,
 * whose two edges wobble along z by smooth value noise. sideAt first rules out columns far from
 * the band, then compares the offset from origin with each edge, displaced by edgeOffset, which
 * blends hashed lattice values under a separately salted seed per edge.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.worldgen;

public final class FixedXBands {

    public enum Side { WEST, BAND, EAST }

    public static final int MIN_WIDTH = 512;
    public static final int MAX_WIDTH = 16384;
    public static final int DEFAULT_WIDTH = 2048;

    public static final int DEFAULT_EDGE_NOISE = 96;
    public static final int MAX_EDGE_NOISE = 256;
    static final int LATTICE = 48;

    private static final long SALT_WEST = 6288524076080257363L;
    private static final long SALT_EAST = 4990361483659003720L;

    private FixedXBands() {}

    public static int clampWidth(int width) {
        return Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, width));
    }

    public static Side sideAt(int x, int z, int width, int originX, int edgeNoise) {
        return sideAt(x, z, width, originX, edgeNoise, 0L);
    }

    public static Side sideAt(int x, int z, int width, int originX, int edgeNoise, long seed) {
        // With width 2048 the undisturbed edges sit at dx -1024 and +1024.
        double half = clampWidth(width) / 2.0;
        int noise = Math.max(0, Math.min(MAX_EDGE_NOISE, edgeNoise));
        // Subtracting as long keeps x - originX from overflowing int.
        double dx = (long) x - originX;

        // edgeOffset stays within [-1, 1], so an edge moves at most noise blocks and the 4x margin
        // only skips hashing; with width 2048 and noise 96, far is 1408, so dx -1500 returns WEST
        // at once.
        double far = half + 4.0 * noise;
        if (dx < -far) {
            return Side.WEST;
        }
        if (dx > far) {
            return Side.EAST;
        }

        // Offsets are sampled at absolute x and z, not at dx.
        double west = -half + noise * edgeOffset(x, z, salt(SALT_WEST, seed));
        double east = half + noise * edgeOffset(x, z, salt(SALT_EAST, seed));

        if (dx < west) {
            return Side.WEST;
        }
        if (dx > east) {
            return Side.EAST;
        }
        return Side.BAND;
    }

    static long salt(long base, long seed) {
        // A seed of 0 keeps the base salt, so the five-argument overload behaves as seed 0.
        if (seed == 0L) {
            return base;
        }
        long h = seed * 0x9E3779B97F4A7C15L;
        h ^= h >>> 31;
        return base ^ h;
    }

    static double edgeOffset(int x, int z, long salt) {
        int gx = Math.floorDiv(x, LATTICE);
        int gz = Math.floorDiv(z, LATTICE);
        // Fractional position in the 48-block cell, eased so the blend is flat at cell borders.
        double fx = smooth((x - gx * (double) LATTICE) / LATTICE);
        double fz = smooth((z - gz * (double) LATTICE) / LATTICE);
        double a = lattice(gx, gz, salt);
        double b = lattice(gx + 1, gz, salt);
        double c = lattice(gx, gz + 1, salt);
        double d = lattice(gx + 1, gz + 1, salt);
        double top = a + (b - a) * fx;
        double bottom = c + (d - c) * fx;
        return top + (bottom - top) * fz;
    }

    private static double smooth(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    private static double lattice(int gx, int gz, long salt) {
        long h = salt ^ ((long) gx * 0x9E3779B97F4A7C15L) ^ ((long) gz * 0xC2B2AE3D27D4EB4FL);
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        h *= 0xC4CEB9FE1A85EC53L;
        h ^= h >>> 33;
        // Keeps the top 53 bits as a double in [0, 1), then rescales it to [-1, 1).
        return ((h >>> 11) * 0x1.0p-53) * 2.0 - 1.0;
    }
}

package za.co.weldedor.nerospace.world.planet.europa;

/** Europa's layout and balance numbers. */
public final class EuropaNumbers {
    private EuropaNumbers() {}

    /** World column: bottom Y and total height. */
    public static final int MIN_Y = -64;
    /**
     * With MIN_Y -64, this column spans Y -64 to 319. The height must stay a multiple of 16.
     */
    public static final int HEIGHT = 384;
    /** Sea level. */
    public static final int SEA_LEVEL = 88;

    /** Ocean floor height range. */
    public static final int FLOOR_MIN = -44;
    public static final int FLOOR_MAX = -20;
    /** Ice shell underside height range. */
    public static final int ROOF_MIN = 84;
    public static final int ROOF_MAX = 100;
    /** Ice surface height range. */
    public static final int SURFACE_MIN = SEA_LEVEL + 88;
    /**
     * The surface lies between 176 and 212, above the ice shell roof range of 84 to 100.
     */
    public static final int SURFACE_MAX = SEA_LEVEL + 124;
    /** Biome reference heights. */
    public static final int BIOME_SURFACE_Y = SURFACE_MIN - 8;
    /**
     * This works out to Y 80, a little below sea level. The surface reference is 168.
     */
    public static final int BIOME_OCEAN_Y = SEA_LEVEL - 8;
    public static final int BIOME_VENT_Y = -8;

    /** depth = (DEPTH_ZERO_Y - y) / DEPTH_SPAN. */
    public static final int DEPTH_ZERO_Y = 192;
    public static final double DEPTH_SPAN = 128D;

    /** Erosion threshold for chaos terrain. */
    public static final double CHAOS_EROSION = 0.35D;
    public static final double LINEAE_HALF_WIDTH = 0.05D;

    /** Cut europa ice walk speed factor. */
    public static final float CUT_ICE_SPEED = 1.15F;
    /** Deuterium cell burn time: 400s. */
    public static final int DEUTERIUM_CELL_BURN_TICKS = 8000;
    /** Oxidant crystal value in oxygen_mb. */
    public static final int OXIDANT_OXYGEN_MB = 400;

    /** Depth factor for a Y: 0 at DEPTH_ZERO_Y, rising by 1 per DEPTH_SPAN blocks down. */
    public static double depthAt(int y) {
        // DEPTH_SPAN is a double, so the division keeps fractions. For example, y=192 gives 0,
        // y=64 gives 1 and y=-64 gives 2. Y values above 192 give a negative depth.
        return (DEPTH_ZERO_Y - y) / DEPTH_SPAN;
    }
}

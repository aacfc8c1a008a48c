package za.co.weldedor.nerospace.world;

import java.util.ArrayList;
import java.util.List;

/** Pure planning for the Europa ice fracture (no Minecraft types). */
public final class FractureRules {
    private FractureRules() {}

    /** Fracture length along its axis, in columns (9-17 inclusive). */
    public static final int LENGTH_MIN = 9;
    public static final int LENGTH_MAX = 17;
    /** Fracture width perpendicular to its axis, in columns. */
    public static final int WIDTH = 2;
    /** Deepest y the water ribbon carves to. */
    public static final int BOTTOM_Y = 84;
    /** Highest y carved to water is below this; anything at or above it is an air gap. */
    public static final int SEA_LEVEL = 88;
    /** Blocks a feature may stray from its own footprint origin on each horizontal axis. */
    public static final int MAX_REACH = 9;

    public static final String WATER = "minecraft:water";
    public static final String AIR = "minecraft:air";

    public record Column(int x, int z) {}

    /** Clamp a raw length roll (0..8) into the fracture range. */
    public static int length(int roll) {
        // A roll of 0..8 maps to 9..17. Out-of-range rolls are clamped rather than rejected: roll
        // 12 gives 17, roll -3 gives 9.
        return Math.max(LENGTH_MIN, Math.min(LENGTH_MAX, LENGTH_MIN + roll));
    }

    /**
     * Column footprint for a fracture centred on the origin, spanning {@link #WIDTH} columns across its
     * axis. {@code alongX} runs the fracture parallel to the X axis; otherwise parallel to the Z axis.
     * The length is clamped into the fracture range.
     */
    public static List<Column> plan(int originX, int originZ, boolean alongX, int length) {
        // The length is clamped again here, so callers passing a raw length still get 9..17
        // columns along the axis.
        int n = Math.max(LENGTH_MIN, Math.min(LENGTH_MAX, length));
        List<Column> out = new ArrayList<>(n * WIDTH);
        // For n = 17 this is -8, so the fracture runs -8..8 along the axis. Across it, it takes
        // offsets 0 and 1 only. Every cell stays within MAX_REACH of the origin.
        int start = -(n / 2);
        for (int i = 0; i < n; i++) {
            for (int w = 0; w < WIDTH; w++) {
                int along = start + i;
                out.add(alongX
                    ? new Column(originX + along, originZ + w)
                    : new Column(originX + w, originZ + along));
            }
        }
        return out;
    }

    /** What to place at a cell under the ice roof: water below sea level, air across the gap. */
    public static String fill(int y) {
        // The boundary is strict: y = 87 gets water and y = 88 gets air.
        return y < SEA_LEVEL ? WATER : AIR;
    }
}

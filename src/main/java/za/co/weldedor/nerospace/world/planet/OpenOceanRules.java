package za.co.weldedor.nerospace.world.planet;

import java.util.List;

/**
 * Pure open-ocean surface policy: which blocks a column walk looks through, and how many cells below
 * an open surface top are carved.
 */
public final class OpenOceanRules {
    private OpenOceanRules() {}

    /** Upper bound on the cells carved in one column. */
    public static final int MAX_CELLS = 4;

    /** Blocks the surface walk looks through. */
    public static final List<String> LOOK_THROUGH = List.of("nerospace:penitente_blade", "minecraft:snow");

    public static boolean lookThrough(String blockId) {
        // An exact id match is required.
        return LOOK_THROUGH.contains(blockId);
    }

    /**
     * The index of the surface top in a column given top-down contents: the first block that is not
     * looked through, or -1 when there is none.
     */
    public static int topIndex(List<String> columnFromTopDown) {
        for (int i = 0; i < columnFromTopDown.size(); i++) {
            if (!lookThrough(columnFromTopDown.get(i))) return i;
        }
        // -1 covers both an empty column and a column made entirely of look-through blocks.
        return -1;
    }

    /**
     * How many cells to carve, top first: none unless the surface top is open, otherwise the top plus
     * up to {@link #DEPTH} below it, which stays within {@link #MAX_CELLS}.
     *
     * @param topOpen true only when the surface run's top is open
     * @param depth   surface run length below the top
     */
    public static int cells(boolean topOpen, int depth) {
        if (!topOpen) return 0;
        // Depth is clamped to 0..3, so an open top gives 1..4. A negative depth gives 1 and depth
        // 10 gives 4.
        return 1 + Math.max(0, Math.min(DEPTH, depth));
    }

    /** Open-ocean surface-dip depth below the top block. */
    public static final int DEPTH = 3;
}

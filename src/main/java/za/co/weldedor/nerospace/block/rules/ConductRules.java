package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: conduction distance. A segment is at distance 1 beside an active vent, else
 * 1 + the nearest neighbour's distance, clamped to 1..{@code COLD}. Segments at distance
 * {@literal <=} {@code WARM_MAX} are warm.
 */
public final class ConductRules {
    /** The distance a segment caps at. */
    public static final int COLD = 4;
    /** Segments at or under this distance are warm. */
    public static final int WARM_MAX = 3;

    private ConductRules() {
    }

    /** Given the neighbours' distances and whether an active vent sits beside, the segment's distance. */
    public static int distance(int[] neighbourDistances, boolean touchingActiveVent) {
        if (touchingActiveVent) {
            return 1;
        }
        // Starting at COLD makes an empty neighbour array yield COLD.
        int min = COLD;
        for (int d : neighbourDistances) {
            min = Math.min(min, d);
        }
        // Example: a nearest neighbour at 1 gives 2, and one at 3 gives 4; non-positive neighbour
        // distances give 1.
        return Math.min(COLD, Math.max(1, min + 1));
    }

    /** Whether a distance is within the warm band. */
    public static boolean warm(int distance) {
        // Only COLD (4) falls outside the warm band.
        return distance <= WARM_MAX;
    }
}

package za.co.weldedor.nerospace.world;

/**
 * Nomad mega-city layout geometry, derived solely from each footprint's chunk grid centre so it is
 * identical regardless of which chunk generates first.
 */
public final class MegaCityLayout {
    private MegaCityLayout() {}

    /** Deck footprint half-width. */
    public static final int WALL_R = 20;
    /** Where the corner watch towers stand, offset from the deck centre. */
    public static final int CORNER_OFFSET = 11;
    /** Each corner tower's radius. */
    public static final int CORNER_R = 3;
    /** Inner keep footprint radius. */
    public static final int KEEP_R = 5;

    /** Deck centre for a footprint, the chunk grid centre of its origin. */
    public static int centreFor(int originCoordinate) {
        // Every origin in one chunk gives the same centre: x 0..15 all give 8, and -16..-1 give
        // -8.
        return StructureRegion.chunkCentre(originCoordinate);
    }

    /**
     * Conservative radius kept clear of other footprints: max(deck, corner spread, keep) from the deck
     * centre.
     */
    public static int footprintRadius() {
        int deck = WALL_R;
        // Worked out: corner spread is 11 + 3 + 1 = 15 and the keep is 6. The deck's 20 wins, so
        // the radius is 20.
        int corner = CORNER_OFFSET + CORNER_R + 1;
        int keep = KEEP_R + 1;
        return Math.max(deck, Math.max(corner, keep));
    }

}

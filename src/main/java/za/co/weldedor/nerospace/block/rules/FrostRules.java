package za.co.weldedor.nerospace.block.rules;

/**
 * Frosting. Pure. Only frosts inside a station.
 */
public final class FrostRules {
    private FrostRules() {}

    /** In a station, with at least one horizontal neighbour that is air. */
    public static boolean frosted(boolean inStation, boolean[] horizontalNeighbourIsAir) {
        // Outside a station nothing frosts, whatever the neighbours.
        if (!inStation) return false;
        // An empty neighbour array never frosts.
        for (boolean a : horizontalNeighbourIsAir) if (a) return true;
        return false;
    }
}

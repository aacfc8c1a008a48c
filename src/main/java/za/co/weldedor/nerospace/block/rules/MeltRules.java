package za.co.weldedor.nerospace.block.rules;

/**
 * Europa ice thermal melting. Pure. Melts next to a heat source.
 */
public final class MeltRules {
    /** Steam on melt. */
    public static final int STEAM_PARTICLES = 6;

    private MeltRules() {}

    public static boolean anyHeat(boolean[] adjacentIsHeat) {
        // An empty array means no heat.
        for (boolean h : adjacentIsHeat) if (h) return true;
        return false;
    }

    /** Does it melt? Yes iff it's Europa ice and heat is adjacent. */
    public static boolean melts(boolean isEuropaIce, boolean heatAdjacent) {
        // Both are needed: heat melts only Europa ice.
        return isEuropaIce && heatAdjacent;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Sulfide wetness: the ore only drops when the block is wet. Plain static
 * logic, no item types in the signatures — see {@code ElectrolysisRules}.
 */
public final class SulfideRules {

    private SulfideRules() {}

    /**
     * A block reads wet when any neighbour is liquid or it is waterlogged.
     */
    public static boolean wet(boolean anyNeighbourLiquid, boolean waterlogged) {
        // Either source of water is enough.
        return anyNeighbourLiquid || waterlogged;
    }

    /** Only wet sulfide drops its ore. */
    public static boolean dropsOre(boolean wet) {
        // Dry sulfide never drops its ore.
        return wet;
    }

}

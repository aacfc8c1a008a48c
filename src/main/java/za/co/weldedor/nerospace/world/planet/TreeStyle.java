package za.co.weldedor.nerospace.world.planet;

/**
 * The tree styles a surface can use.
 */
public enum TreeStyle {
    /**
     * Declaration order fixes each style's ordinal.
     */
    OAK_BIRCH,
    ACACIA,
    SPRUCE
}

package za.co.weldedor.nerospace.world;

/** Pure guards for one-shot terraforming feature placement. */
public final class TerraformFaunaRules {
    private TerraformFaunaRules() {}

    /** Without open ocean seeding is always allowed; with it, only into a liquid cell. */
    public static boolean maySeed(boolean hasOpenOcean, boolean cellIsLiquid) {
        // Without open ocean the liquid flag is ignored.
        return !hasOpenOcean || cellIsLiquid;
    }
}

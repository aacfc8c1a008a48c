package za.co.weldedor.nerospace.block.rules;

/**
 * Rooting. Pure. Roots only on Xertz soil.
 */
public final class RootRules {
    private RootRules() {}

    public static boolean canRoot(boolean onXertzSoil) {
        // Returns its argument; the soil check is the whole rule.
        return onXertzSoil;
    }
}

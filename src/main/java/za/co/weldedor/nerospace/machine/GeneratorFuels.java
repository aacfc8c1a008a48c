/*
 * Holds fixed integer burn values for generator fuels as constants; the class cannot be
 * instantiated.
 */
package za.co.weldedor.nerospace.machine;

/** Generator fuel burn values. */
public final class GeneratorFuels {
    public static final int COAL = 1600;
    /**
     * Ten times COAL: 16000 against 1600.
     */
    public static final int COAL_BLOCK = 16000;
    public static final int BLAZE_ROD = 2400;
    public static final int ROCKET_FUEL_CANISTER = 4000;
    public static final int METHANE_CRYSTAL = 2400;
    public static final int DEUTERIUM_CELL = 8000;

    private GeneratorFuels() {}
}

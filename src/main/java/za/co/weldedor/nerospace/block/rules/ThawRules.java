package za.co.weldedor.nerospace.block.rules;

/**
 * Shore thaw: a hydration-immune column thaws down to {@link #THAW_DEPTH}
 * once the terraform stage reaches {@link #MIN_TERRAFORM_STAGE} — grass at
 * the surface, dirt below. Hydration itself never thaws. Plain static
 * logic, no item types in the signatures — see {@code ElectrolysisRules}.
 */
public final class ThawRules {

    private ThawRules() {}

    /** The terraform stage needed to begin thawing. */
    public static final int MIN_TERRAFORM_STAGE = 3;

    /** How deep a column thaws. */
    public static final int THAW_DEPTH = 4;

    /** The thaw a block receives. */
    public enum Thaw {
        NONE,
        GRASS,
        DIRT
    }

    /**
     * Whether a column may thaw: never via hydration, and only once the
     * terraform stage is reached.
     */
    public static boolean canThaw(boolean viaHydration, int terraformStage) {
        // Hydration never thaws, at any stage. Other callers need stage 3 or above.
        return !viaHydration && terraformStage >= MIN_TERRAFORM_STAGE;
    }

    /**
     * Whether hydration's fill skips a floor block: hydration never thaws,
     * so every hydration-immune floor is skipped.
     */
    public static boolean hydrationSkipsFill(boolean hydrationImmune) {
        // canThaw(true, ...) is always false, so this reduces to hydrationImmune alone.
        return hydrationImmune && !canThaw(true, MIN_TERRAFORM_STAGE);
    }

    /**
     * The thaw for the block at {@code depth} (1 = the column's surface);
     * {@link Thaw#NONE} when not immune, outside the depth, or before the
     * required stage.
     */
    public static Thaw thawAt(boolean hydrationImmune, int depth, int terraformStage) {
        // Depths of 0 or less, or past 4, are untouched, and non-immune blocks never thaw.
        if (!hydrationImmune || depth < 1 || depth > THAW_DEPTH
                || !canThaw(false, terraformStage)) return Thaw.NONE;
        // The surface block becomes grass; depths 2 to 4 become dirt.
        return depth == 1 ? Thaw.GRASS : Thaw.DIRT;
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * The telescope's reveal count: a base reveal plus one per adjacent void
 * crystal, up to a bonus cap. Plain static logic — see
 * {@code ElectrolysisRules}.
 */
public final class TelescopeSightline {
    private TelescopeSightline() {}

    /** The most crystals that add to the reveal. */
    public static final int MAX_CRYSTAL_BONUS = 2;

    /** Reveals with no crystals. */
    public static final int BASE = 1;

    /** The base reveal plus the clamped crystal bonus. */
    public static int revealCount(int crystals) {
        // Clamped to 0..2, so reveals run from 1 to 3: a negative count gives 1, and five crystals
        // give 3.
        return BASE + Math.max(0, Math.min(MAX_CRYSTAL_BONUS, crystals));
    }
}

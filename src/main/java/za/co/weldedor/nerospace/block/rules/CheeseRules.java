package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: cheese — one wheel is nine slices, eaten one bite at a time; the bite after the
 * last breaks the wheel. Cheese ore drops wedges, with a Fortune bonus.
 */
public final class CheeseRules {
    /** How many slices one wheel is. */
    public static final int SLICES = 9;
    /** Bites a wheel takes; the bite after the last breaks it. */
    public static final int MAX_BITES = 8;
    /** Cheese ore drops 1..2 wedges, plus 0..2 from Fortune. */
    public static final int ORE_MIN = 1;
    public static final int ORE_MAX = 2;
    public static final int FORTUNE_BONUS_MAX = 2;

    /** Food points restored per bite. */
    public static final int NUTRITION = 4;
    /** Saturation modifier per bite. */
    public static final float SATURATION = 0.6f;
    /** Regrowth time in ticks (20 s). */
    public static final int REGEN_TICKS = 400;

    private CheeseRules() {
    }

    /** Bites after one more slice: {@code 0..7} continue, past the last bite the wheel breaks (-1). */
    public static int afterSlice(int bites) {
        // Bites are clamped to 0..8 first; 7 gives 8, and 8 gives -1, meaning the wheel breaks.
        int b = Math.max(0, Math.min(MAX_BITES, bites));
        return b >= MAX_BITES ? -1 : b + 1;
    }

    /** Slices dropped when a wheel breaks with this many bites already taken (1..9). */
    public static int breakDrops(int bites) {
        // Example: 0 bites drops 9 slices, and 8 bites drops 1.
        return SLICES - Math.max(0, Math.min(MAX_BITES, bites));
    }

    /** Ore wedges: 1..2 base, plus up to two from Fortune. */
    public static int oreDrops(int base, int fortuneBonus) {
        // The base is clamped to 1..2 and the bonus to 0..2, so the total is always 1..4.
        return Math.max(ORE_MIN, Math.min(ORE_MAX, base))
                + Math.max(0, Math.min(FORTUNE_BONUS_MAX, fortuneBonus));
    }
}

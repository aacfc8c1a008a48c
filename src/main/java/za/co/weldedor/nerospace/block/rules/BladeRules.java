package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule for the ice blade: a fall of at least {@link #MIN_FALL} blocks breaks it, and
 * such a fall deals +50% fall damage to non-native entities.
 */
public final class BladeRules {
    /** Fall distance (blocks) required to break the blade. */
    public static final double MIN_FALL = 2.0;

    /** Fall-damage multiplier on a blade that breaks (+50%). */
    public static final float DAMAGE_FACTOR = 1.5f;

    private BladeRules() {
    }

    /** Whether this fall distance breaks the blade. */
    public static boolean breaks(double fallDistance) {
        // A fall of exactly 2.0 blocks breaks the blade.
        return fallDistance >= MIN_FALL;
    }

    /**
     * Damage multiplier for the fall: 0 for natives, {@link #DAMAGE_FACTOR} when the fall
     * breaks the blade, otherwise 1.
     */
    public static float damageFactor(double fallDistance, boolean isNative) {
        if (isNative) {
            // Natives take no fall damage here, whatever the distance.
            return 0.0F;
        }
        return breaks(fallDistance) ? DAMAGE_FACTOR : 1.0F;
    }

    /** The fall damage with the blade-break bonus applied, for a non-native entity. */
    public static float damage(double fallDistance, float base) {
        // Example: base 4.0 over a 2-block fall gives 6.0; under 2 blocks it stays 4.0.
        return base * damageFactor(fallDistance, false);
    }
}

package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: touching the block poisons a living entity for 4 seconds unless it wears sealed
 * boots.
 */
public final class ContactHazardRules {
    private ContactHazardRules() {
    }

    /** Poison duration: 4 s in ticks. */
    public static final int POISON_TICKS = 4 * 20;
    /** Level 0 = Poison I. */
    public static final int POISON_AMPLIFIER = 0;

    /** Whether the poison applies: a living entity without sealed boots. */
    public static boolean poison(boolean livingEntity, boolean sealedBoots) {
        // Only sealed boots prevent the poison; non-living entities are never poisoned.
        return livingEntity && !sealedBoots;
    }
}

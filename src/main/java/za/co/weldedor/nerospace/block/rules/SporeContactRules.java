package za.co.weldedor.nerospace.block.rules;

/**
 * Nausea on spore contact, for anyone without a sealed helmet on.
 */
public final class SporeContactRules {

    private SporeContactRules() {}

    /** The moss contact nausea duration. */
    public static final int MOSS_NAUSEA_TICKS = 100;

    /** Whether a spore contact lands its nausea: only without a sealed helmet. */
    public static boolean nausea(boolean sealedHelmet) {
        // bursts returns the negation of its input, so this is true exactly when no sealed helmet
        // is worn.
        return SporeBurstRules.bursts(sealedHelmet);
    }
}

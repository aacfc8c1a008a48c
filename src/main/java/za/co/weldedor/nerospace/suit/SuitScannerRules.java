package za.co.weldedor.nerospace.suit;

/**
 * The Suit Scanner's player-facing rules, decided apart from Minecraft:
 * which blocks get marks, what radius and cooldown apply, and why a scan
 * was refused.
 */
public final class SuitScannerRules {

    private SuitScannerRules() {}

    /**
     * Whether a block earns a mark: an ore-tagged, world-generated block
     * that is neither a container nor player-placed.
     */
    public static boolean visible(boolean oreTag, boolean worldGenerated,
                                  boolean container, boolean playerPlaced) {
        // All four conditions must hold, so an ore that a player placed never gets a mark.
        return oreTag && worldGenerated && !container && !playerPlaced;
    }

    /** The radius a scan may actually sweep, clamped to 8..64. */
    public static int radius(int configured) {
        // For example, 100 becomes 64 and 0 becomes 8.
        return Math.max(8, Math.min(64, configured));
    }

    /** The cooldown that actually applies, clamped to 20..1200 ticks. */
    public static int cooldown(int configured) {
        // For example, 5 becomes 20 and 5000 becomes 1200.
        return Math.max(20, Math.min(1200, configured));
    }

    /** Why a scan was refused. {@link #NONE} means it ran. */
    public enum Refusal {
        /**
         * NONE carries a null key, so callers must test for NONE before showing a message.
         */
        NONE(null),
        NO_SCANNER("message.nerospace.suit.scan_missing"),
        INCOMPLETE_SUIT("message.nerospace.suit.scan_incomplete"),
        BREACHED("message.nerospace.suit.scan_breached"),
        SWITCHED_OFF("message.nerospace.suit.scan_off"),
        COOLING_DOWN("message.nerospace.suit.scan_cooldown"),
        NO_POWER("message.nerospace.suit.scan_power");

        private final String messageKey;

        Refusal(String messageKey) {
            this.messageKey = messageKey;
        }

        /** Null for {@link #NONE}; every other reason names the thing to fix. */
        public String messageKey() {
            return messageKey;
        }
    }

    /**
     * Decide a scan: the scanner first, then the suit around it, then a
     * breach, then the switch, then the cooldown, and only if all of that
     * holds, the energy.
     */
    public static Refusal refusal(boolean fitted, boolean fullSuit, boolean breached,
                                  boolean switchedOn, long ticksLeft, boolean canPay) {
        // Only the first failing check is reported. For example, a suit that is both breached and
        // switched off reports BREACHED.
        if (!fitted) return Refusal.NO_SCANNER;
        if (!fullSuit) return Refusal.INCOMPLETE_SUIT;
        if (breached) return Refusal.BREACHED;
        if (!switchedOn) return Refusal.SWITCHED_OFF;
        if (ticksLeft > 0) return Refusal.COOLING_DOWN;
        if (!canPay) return Refusal.NO_POWER;
        return Refusal.NONE;
    }

    /** Whole seconds for the cooldown readout, rounded UP so 0 means actually ready. */
    public static long secondsLeft(long ticksLeft) {
        // For example, 1 tick gives 1 second, 20 ticks give 1, and 21 ticks give 2. Zero or
        // negative gives 0.
        return ticksLeft <= 0 ? 0 : (ticksLeft + 19) / 20;
    }
}

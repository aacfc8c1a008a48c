package za.co.weldedor.nerospace.suit;

/**
 * Pure oxygen arithmetic: air capacity and drain for bare and suited players.
 */
public final class SuitOxygenMath {
    public static final int BARE = 300;
    public static final int SUIT = 900;
    public static final int TANK = 450;

    private SuitOxygenMath() {}

    /** Base drain for a suited and a bare player. */
    public static final int SUIT_DRAIN = 3;
    public static final int BARE_DRAIN = 30;

    /**
     * Air drain: each reclaimer (up to two) cuts a suited drain to 67%, never below half; an
     * unshielded hazard quadruples the result.
     */
    public static int drain(boolean suited, int reclaimers, boolean unshieldedHazard, double drainMultiplier) {
        double wear = 1.0;
        if (suited) {
            // Reclaimers count from 0 to 2. One gives 3 × 0.67 = 2.01, which rounds to 2.
            for (int i = 0; i < Math.min(2, Math.max(0, reclaimers)); i++) wear *= 0.67;
            // Two reclaimers give 0.4489, which is raised to 0.5; 3 × 0.5 = 1.5 rounds to 2.
            wear = Math.max(0.5, wear); // never below half
        }
        int base = (int) Math.round((suited ? SUIT_DRAIN : BARE_DRAIN) * wear);
        int scaled = scale(base, drainMultiplier);
        // The hazard factor is applied after scaling, e.g. a bare drain of 30 becomes 120.
        return unshieldedHazard ? scaled * 4 : scaled;
    }

    public static int capacity(boolean fullSuit, int tanks, double capacityMultiplier) {
        // Tanks count only on a full suit and are clamped to 0–2; two tanks give 900 + 900 = 1800.
        int base = fullSuit ? SUIT + TANK * Math.min(2, Math.max(0, tanks)) : BARE;
        return scale(base, capacityMultiplier);
    }

    /** Never zero: the result is at least one. */
    public static int scale(int base, double multiplier) {
        // Rounds, then clamps, so a multiplier of 0 still yields 1 and a drain never stops.
        return Math.max(1, (int) Math.round(base * multiplier));
    }
}

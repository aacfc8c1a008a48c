package za.co.weldedor.nerospace.suit;

/** Suit energy policy as plain arithmetic. */
public final class SuitEnergyMath {
    public static final int HOVER_PER_TICK = 40, CRUISE_PER_TICK = 60,
        BOOST_PER_TICK = 120, NIGHT_VISOR_PER_TICK = 1;
    public static final int STRIDE_PER_TICK = 4;
    public static final int LEAP_PER_JUMP = 200, SHOCK_PER_HEART = 50;
    public static final int SHIELD_PER_POINT = 400, SCANNER_PER_PULSE = 500;
    /** Lowest gravity factor applied to flight cost. */
    public static final double GRAVITY_FLOOR = 0.25;

    private SuitEnergyMath() {}

    public static int capacity(SuitFrame frame, int powerCells, double capacityMultiplier) {
        // Each power cell adds half the frame battery, counting at most two cells: 0 → 1.0, 1 →
        // 1.5, 2 or more → 2.0.
        double cells = 1.0 + 0.5 * Math.min(2, Math.max(0, powerCells));
        // The result is never below 1, even for a zero multiplier.
        return Math.max(1, (int) Math.round(frame.battery * cells * capacityMultiplier));
    }

    public static int reserve(int capacity, int reservePercent) {
        // The reserve percent is clamped to 0..20, so capacity 10,000 asked at 25% reserves 2,000.
        int percent = Math.max(0, Math.min(20, reservePercent));
        return capacity * percent / 100;
    }

    /** Disabled systems never consume; other spends scale by the multiplier. */
    public static int cost(int base, double useMultiplier) {
        if (useMultiplier <= 0 || base <= 0) return 0;
        return Math.max(0, (int) Math.round(base * useMultiplier));
    }

    /** The caller supplies the gravity seen by the entity. */
    public static int flightCost(int basePerTick, double gravity, double useMultiplier) {
        // Low gravity still costs at least a quarter of the base. Base 40 at gravity 0.1 costs 10
        // per tick before the multiplier.
        double g = Math.max(GRAVITY_FLOOR, gravity);
        return cost((int) Math.round(basePerTick * g), useMultiplier);
    }

    public static boolean aboveReserve(int energy, int capacity, int reservePercent) {
        // The comparison is strict: energy exactly at the reserve counts as not above it.
        return energy > reserve(capacity, reservePercent);
    }
}

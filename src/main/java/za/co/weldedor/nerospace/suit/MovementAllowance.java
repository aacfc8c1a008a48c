package za.co.weldedor.nerospace.suit;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The single relaxation authority for suited motion.
 *
 * <p>Engine locomotion declares its speed ceiling here; the movement sanity
 * checks consult this instead of carrying their own number. Ending the
 * allowance removes the leniency completely.</p>
 *
 * <p>Pure and level-free; players are held weakly.</p>
 */
public final class MovementAllowance {
    /** One active declaration. */
    public record Grant(double maxSpeedBlocksPerTick, boolean eva) {}

    /**
     * Entries are held weakly and drop once the player object is otherwise unreachable. The map is
     * not synchronised.
     */
    private static final Map<Object, Grant> ACTIVE = new WeakHashMap<>();

    /**
     * Slack added to the declared cap for the "Moving too quickly!" check.
     */
    public static final double SPEED_SLACK = 0.05;

    private MovementAllowance() {}

    /** Declare (or replace) this player's allowance; negative speeds clamp to zero. */
    public static void activate(Object player, double maxSpeedBlocksPerTick, boolean eva) {
        if (player == null) return;
        // This replaces any earlier grant. A negative cap becomes zero, which leaves only the
        // small tolerance in withinCap.
        ACTIVE.put(player, new Grant(Math.max(0.0, maxSpeedBlocksPerTick), eva));
    }

    /** End the allowance. */
    public static void clear(Object player) {
        if (player != null) ACTIVE.remove(player);
    }

    public static boolean active(Object player) {
        return player != null && ACTIVE.containsKey(player);
    }

    public static Grant grant(Object player) {
        return player == null ? null : ACTIVE.get(player);
    }

    /** Whether a proposed step fits the declaration. */
    public static boolean withinCap(Object player, double blocksPerTick) {
        Grant g = grant(player);
        if (g == null) return false;
        // The 1.0E-4 tolerance lets a step exactly at the cap pass despite rounding. The sign of
        // the step is ignored.
        return Math.abs(blocksPerTick) <= g.maxSpeedBlocksPerTick() + 1.0E-4;
    }

    /**
     * Whether the flying kick must stand down: it does whenever an allowance
     * is active.
     */
    public static boolean suppressFlyingKick(Object player) {
        return active(player);
    }

    /**
     * The widened threshold for the "Moving too quickly!" check.
     *
     * <p>Outside an allowance the vanilla threshold is returned untouched;
     * inside one it becomes at least {@code (cap + SPEED_SLACK)^2}.</p>
     */
    public static float tooQuicklyThreshold(Object player, float vanillaThreshold) {
        Grant g = grant(player);
        if (g == null) return vanillaThreshold;
        double v = g.maxSpeedBlocksPerTick() + SPEED_SLACK;
        // The threshold is squared and never lowered: with cap 0.5 it becomes 0.55 squared,
        // 0.3025, or vanilla if that is larger.
        return (float) Math.max(vanillaThreshold, v * v);
    }

    /** Drops every allowance. */
    public static void clearAll() {
        ACTIVE.clear();
    }
}

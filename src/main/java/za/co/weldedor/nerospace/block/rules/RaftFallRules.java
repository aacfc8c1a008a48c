package za.co.weldedor.nerospace.block.rules;

import java.util.Arrays;

/**
 * Raft collapse rule. Detached clusters fall as a cohort. Pure decisions.
 */
public final class RaftFallRules {
    /** Largest cluster that may fall. */
    public static final int CAP = 6;
    /** Falls allowed per tick. */
    public static final int MAX_PLANS_PER_CHUNK_TICK = 2;
    public static final int CHECK_DELAY = 2;
    /**
     * Shared empty result; callers must not write into it.
     */
    private static final long[] NONE = new long[0];

    private RaftFallRules() {}

    /**
     * The cluster falls only when it is complete, within {@link #CAP}, and no member
     * is supported. Sorted bottom-up — lowest first, packed position second.
     */
    public static long[] plan(long[] keys, int[] ys, boolean[] supported, boolean truncated) {
        // A truncated or oversized cluster never falls; seven blocks stay in place.
        if (truncated || keys.length == 0 || keys.length > CAP) return NONE;
        // One supported member holds up the whole cluster.
        for (boolean support : supported) if (support) return NONE;

        Integer[] order = new Integer[keys.length];
        for (int i = 0; i < order.length; i++) order[i] = i;
        // Ties on y break on the packed key, so the same cluster always gives the same order.
        Arrays.sort(order, (a, b) -> ys[a] != ys[b]
                ? Integer.compare(ys[a], ys[b])
                : Long.compare(keys[a], keys[b]));

        long[] sorted = new long[keys.length];
        // The result holds keys only, lowest y first.
        for (int i = 0; i < sorted.length; i++) sorted[i] = keys[order[i]];
        return sorted;
    }

    public static boolean allowed(int plansThisTick) {
        // Strict: with a limit of 2, the third plan in a tick is refused.
        return plansThisTick < MAX_PLANS_PER_CHUNK_TICK;
    }
}

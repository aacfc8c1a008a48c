package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: when a memoised chunk count must be recomputed.
 */
public final class ChunkCounterRules {
    /** How long a memoised count stays valid, in ticks. */
    public static final int TTL_TICKS = 200;

    private ChunkCounterRules() {
    }

    /** Whether a count memoised at {@code cachedAt} is past its TTL, never computed, or from the future. */
    public static boolean stale(long cachedAt, long now) {
        // Example: a count cached at tick 1000 is valid through 1199 and stale from 1200. Any
        // negative cachedAt means it was never computed.
        return cachedAt < 0 || now - cachedAt >= TTL_TICKS || now < cachedAt;
    }
}

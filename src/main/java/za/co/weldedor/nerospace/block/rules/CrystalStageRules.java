package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: crystal growth stages. A sky-exposed crystal steps up one stage after an event
 * ends, to at most {@code MAX_STAGE}; light climbs 3/5/7/9 and the drop count 1/2/3/4.
 */
public final class CrystalStageRules {
    public static final int MAX_STAGE = 3;
    /** Per-chunk ceiling. */
    public static final int PER_CHUNK_CAP = 64;

    private CrystalStageRules() {
    }

    /**
     * Advances the stage by one when the crystal is sky-exposed and the event is over; never
     * past the ceiling. Otherwise the stage is returned clamped to 0..{@code MAX_STAGE}.
     */
    public static int nextStage(int stage, boolean skyExposed, boolean eventEnded) {
        if (skyExposed && eventEnded && stage < MAX_STAGE) {
            // A negative stage advances to 1, not 0, because the clamp is applied before the
            // increment.
            return Math.max(0, stage) + 1;
        }
        return Math.max(0, Math.min(MAX_STAGE, stage));
    }

    /** The light a crystal of this stage emits (c0 = 3, then 5/7/9). */
    public static int light(int stage) {
        // Example: stage 0 emits 3 and stage 3 emits 9; out-of-range stages clamp.
        return 3 + 2 * Math.max(0, Math.min(MAX_STAGE, stage));
    }

    /** The shard count a broken crystal of this stage drops (c0 = 1 … c3 = 4). */
    public static int shardDrops(int stage) {
        // Drops range over 1..4 for the clamped stages 0..3.
        return 1 + Math.max(0, Math.min(MAX_STAGE, stage));
    }
}

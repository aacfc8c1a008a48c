package za.co.weldedor.nerospace.world;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;

/**
 * Pure skip predicates for the oxygen field's change-gated work: rebuilding a breather's reachable
 * volume, and re-sending the client's vent-air overlay. Both reduce to "input unchanged since the
 * last run".
 */
public final class OxygenSyncRules {
    private OxygenSyncRules() {}

    /**
     * The reachable volume is recomputed only when the revision or the position changed.
     *
     * @param hasLast         whether a previous build exists
     * @param lastRevision    the previous build's revision
     * @param lastEyePos      the previous build's position
     * @param currentRevision the revision as it is now
     * @param currentEyePos   the position as it is now
     */
    public static boolean skipBuild(boolean hasLast,
            int lastRevision, long lastEyePos, int currentRevision, long currentEyePos) {
        // Without a previous build this is always false, even if the stored values happen to equal
        // the current ones.
        return hasLast && lastRevision == currentRevision && lastEyePos == currentEyePos;
    }

    /** The vent-air overlay is re-sent only when the vent set's fingerprint changed. */
    public static boolean skipSend(boolean hasLast, long lastFingerprint, long currentFingerprint) {
        return hasLast && lastFingerprint == currentFingerprint;
    }

    /**
     * Order-independent content fingerprint of a vent-air field: the cell count folded with every
     * (position, value) pair. Set-equal fields hash equal regardless of iteration order.
     */
    public static long fingerprint(Long2ByteMap field) {
        // The cell count is mixed into the seed, so fields of different sizes start from different
        // values.
        long h = 0x9e3779b97f4a7c15L ^ field.size();
        for (Long2ByteMap.Entry e : field.long2ByteEntrySet()) {
            // The value's 8 bits are moved into the top byte before mixing with the key. The same
            // position with a different value gives a different cell.
            long cell = (e.getLongKey() ^ ((long) (e.getByteValue() & 0xFF)) << 56);
            // Combining by addition is commutative, which makes iteration order irrelevant.
            // Overflow simply wraps.
            h += Long.rotateLeft(cell, 17) * 0xc2b2ae3d27d4eb4fL;
        }
        return h;
    }
}

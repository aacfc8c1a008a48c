package za.co.weldedor.nerospace.block.light;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

/**
 * Spatial index of light-absorber positions, answering "is any absorber within one block of
 * (x,y,z)?".
 *
 * <p>Positions are packed into a {@code long} (signed 26 X / 12 Y / 26 Z). Each add/remove
 * updates the per-cell absorber count of the 3×3×3 cells around the block in per-section
 * byte grids; {@link #near} is then a hash lookup plus an array read, and same-section lookups
 * reuse a cached reference. Supports negative coordinates.
 */
public final class NyxLightIndex {
    /** Cells in one 16³ section grid. */
    private static final int SECTION_CELLS = 4096;
    /**
     * This set decides membership; the byte grids only hold counts derived from it.
     */
    private final LongOpenHashSet absorbers = new LongOpenHashSet();
    /** Per-section 16³ byte counts, keyed by {@link #sectionKey}. */
    private final Long2ObjectOpenHashMap<byte[]> near = new Long2ObjectOpenHashMap<>();
    /** Last-section lookup cache. */
    private long lastKey = Long.MIN_VALUE;
    /**
     * The cache can hold null too, so repeated lookups in an empty section skip the hash lookup.
     */
    private byte[] lastArray;

    public boolean isEmpty() {
        return absorbers.isEmpty();
    }

    public int size() {
        return absorbers.size();
    }

    /** Packs signed coords (26/12/26): X in 38..63, Z in 12..37, Y in 0..11. */
    static long pack(int x, int y, int z) {
        // Y keeps 12 bits, so only -2048..2047 round-trips; X and Z keep 26 bits. Example:
        // pack(-1, -1, -1) is all ones, i.e. -1L.
        return (((long) x & 0x3FFFFFFL) << 38) | (((long) z & 0x3FFFFFFL) << 12) | ((long) y & 0xFFFL);
    }

    static int unpackX(long p) {
        return (int) (p >> 38);
    }

    static int unpackY(long p) {
        // Shifting left and then arithmetically right sign-extends the low 12 bits, so a stored
        // 0xFFF reads back as -1.
        return (int) (p << 52 >> 52);
    }

    static int unpackZ(long p) {
        // The left shift drops the X bits, so the right shift sign-extends Z alone.
        return (int) (p << 26 >> 38);
    }

    /** Section key (22/20/22 bits) for signed section coordinates. */
    static long sectionKey(int sx, int sy, int sz) {
        // Section coordinates wider than these bit widths wrap and collide with other sections.
        return ((long) sx & 0x3FFFFFL) << 42 | ((long) sz & 0x3FFFFFL) << 20 | ((long) sy & 0xFFFFFL);
    }

    private static int cell(int x, int y, int z) {
        // Masking with 15 maps negatives into 0..15, matching the floor of >> 4: x = -1 is cell x
        // 15 of section -1. The index is y*256 + z*16 + x.
        return ((y & 15) << 8) | ((z & 15) << 4) | (x & 15);
    }

    /** Registers an absorber and bumps the counts of the surrounding cells. Idempotent. */
    public boolean add(int x, int y, int z) {
        // The set rejects duplicates, so each absorber bumps the counts at most once.
        if (!absorbers.add(pack(x, y, z))) {
            return false;
        }
        bump(x, y, z, 1);
        return true;
    }

    /** Unregisters an absorber and decrements the surrounding counts. No-op if absent. */
    public boolean remove(int x, int y, int z) {
        // Counts are decremented only when the absorber was present, so they stay in step with the
        // set.
        if (!absorbers.remove(pack(x, y, z))) {
            return false;
        }
        bump(x, y, z, -1);
        return true;
    }

    /** Whether {@code (x, y, z)} is a registered absorber. */
    public boolean contains(int x, int y, int z) {
        return absorbers.contains(pack(x, y, z));
    }

    /** {@code delta = ±1}: adjusts the count of every cell within one block of the absorber. */
    private void bump(int x, int y, int z, int delta) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    int cx = x + dx, cy = y + dy, cz = z + dz;
                    // A neighbour across a section edge lands in the adjacent section's grid, so
                    // one absorber can touch up to eight grids.
                    long key = sectionKey(cx >> 4, cy >> 4, cz >> 4);
                    byte[] arr = near.get(key);
                    if (arr == null) {
                        if (delta < 0) {
                            continue; // nothing to decrement
                        }
                        // A byte is enough because a cell is counted by at most the 27 absorbers
                        // around it.
                        arr = new byte[SECTION_CELLS];
                        near.put(key, arr);
                    }
                    int i = cell(cx, cy, cz);
                    // Counts from neighbouring absorbers overlap; never below zero.
                    arr[i] = (byte) Math.max(0, arr[i] + delta);
                }
            }
        }
        // The cache may hold null for a section that has just been given a grid, so it has to be
        // cleared.
        lastKey = Long.MIN_VALUE; // invalidate the read cache
        lastArray = null;
    }

    /** Is any absorber registered within one block of {@code (x, y, z)}? */
    public boolean near(int x, int y, int z) {
        // The lookup is skipped entirely while no absorber is registered.
        if (absorbers.isEmpty()) {
            return false;
        }
        long key = sectionKey(x >> 4, y >> 4, z >> 4);
        byte[] arr;
        if (key == lastKey) {
            arr = lastArray;
        } else {
            arr = near.get(key);
            lastKey = key;
            lastArray = arr;
        }
        return arr != null && arr[cell(x, y, z)] > 0;
    }

    /**
     * Drops every absorber in chunk column {@code (chunkX, chunkZ)} together with its cell
     * counts, then reaps section grids left empty.
     */
    public void clearChunk(int chunkX, int chunkZ) {
        if (absorbers.isEmpty()) {
            return;
        }
        LongOpenHashSet drop = null;
        // Matches are collected first because remove() changes absorbers, and this loop is
        // iterating over it.
        for (var it = absorbers.iterator(); it.hasNext();) {
            long p = it.nextLong();
            if ((unpackX(p) >> 4) == chunkX && (unpackZ(p) >> 4) == chunkZ) {
                if (drop == null) {
                    drop = new LongOpenHashSet();
                }
                drop.add(p);
            }
        }
        if (drop != null) {
            for (var it = drop.iterator(); it.hasNext();) {
                long p = it.nextLong();
                // Going through remove() also decrements neighbour cells, including cells in
                // adjacent chunk columns.
                remove(unpackX(p), unpackY(p), unpackZ(p));
            }
        }
        // Reap section grids that no longer hold any count.
        near.long2ObjectEntrySet().removeIf(e -> isZero(e.getValue()));
        // Reaping may have dropped the cached grid, so the cache is reset.
        lastKey = Long.MIN_VALUE;
        lastArray = null;
    }

    private static boolean isZero(byte[] arr) {
        for (byte b : arr) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /** Number of section grids currently held. */
    public int sectionsHeld() {
        // Grids are reaped only by clearChunk, so this count can include grids whose counts are
        // all zero.
        return near.size();
    }
}

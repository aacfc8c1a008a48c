/*
 * Decides, without reading the level, whether a structure kind may start in a given chunk.
 * shouldPlace maps the position to its chunk and cell, then hashes the cell through mix with the
 * caller's salt XORed with the kind's own salt. The low and high halves of that hash give the
 * chunk offset on each axis.
 */
package za.co.weldedor.nerospace.world;

import net.minecraft.core.BlockPos;

/**
 * Spacing for generated structures: the world is cut into square cells of chunks per
 * {@link Roi}, and each cell holds its structure in exactly one chunk, picked from the cell and
 * the planet's salt. The pick uses no level state, so every chunk agrees on it.
 */
public final class StructureSpacing {
    private StructureSpacing() {}

    /** The structure kinds that are spaced, with their cell size and edge margin in chunks. */
    public enum Roi {
        MEGA_CITY(48, 8, 0x4D454741L),
        ROVER_WRECK(20, 4, 0x524F5652L),
        DERELICT_HABITAT(28, 6, 0x44455245L);

        /** Cell edge in chunks. */
        private final int spacing;
        /** Chunks at the cell's far edges that are never picked, so neighbours keep apart. */
        private final int separation;
        /** Mixed into the planet salt so kinds sharing a cell grid pick different chunks. */
        private final long salt;

        Roi(int spacing, int separation, long salt) {
            this.spacing = spacing;
            this.separation = separation;
            this.salt = salt;
        }
    }

    /** Whether {@code origin}'s chunk is the one its {@code roi} cell picked under {@code salt}. */
    public static boolean shouldPlace(BlockPos origin, Roi roi, long salt) {
        int chunkX = origin.getX() >> 4;
        int chunkZ = origin.getZ() >> 4;
        // floorDiv keeps negative chunks in the right cell: with spacing 48, chunk -1 lies in cell
        // -1, which covers chunks -48 to -1.
        int cellX = Math.floorDiv(chunkX, roi.spacing);
        int cellZ = Math.floorDiv(chunkZ, roi.spacing);
        // With spacing 48 and separation 8, offsets 0 to 39 can be picked and the last eight
        // chunks on each axis never are; the floor of 1 keeps floorMod from dividing by zero when
        // separation reaches spacing.
        int span = Math.max(1, roi.spacing - roi.separation);
        long h = mix(cellX, cellZ, salt ^ roi.salt);
        int pickX = (int) Math.floorMod(h, (long) span);
        int pickZ = (int) Math.floorMod(h >>> 32, (long) span);
        return chunkX == cellX * roi.spacing + pickX && chunkZ == cellZ * roi.spacing + pickZ;
    }

    /** A well-spread 64-bit hash of a cell and a salt. */
    private static long mix(int cellX, int cellZ, long salt) {
        long h = salt + 0x9E3779B97F4A7C15L * cellX + 0xC2B2AE3D27D4EB4FL * cellZ;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >>> 31);
    }
}

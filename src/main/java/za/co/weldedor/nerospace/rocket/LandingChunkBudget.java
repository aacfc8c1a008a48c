/*
 * Sets the pod search square and the chunk keys used by landing planning. podSquare picks a 4x4
 * chunk square that leans toward the half of the chunk the block is in.
 */
package za.co.weldedor.nerospace.rocket;

import net.minecraft.core.BlockPos;

/** Bounds pod terrain reads to one 4x4 chunk square and caps probed chunks at 16. */
public final class LandingChunkBudget {
    public static final int SQUARE_CHUNKS = 4;
    public static final int MAX_PROBE_CHUNKS = 16;

    public record Square(int minChunkX, int minChunkZ, int size) {
        public boolean containsBlock(int x, int z) {
            return containsChunk(x >> 4, z >> 4);
        }

        public boolean containsChunk(int cx, int cz) {
            return cx >= minChunkX && cx < minChunkX + size
                    && cz >= minChunkZ && cz < minChunkZ + size;
        }
    }

    private LandingChunkBudget() {}

    public static Square podSquare(BlockPos preferred) {
        return new Square(start(preferred.getX()), start(preferred.getZ()), SQUARE_CHUNKS);
    }

    private static int start(int block) {
        int chunk = block >> 4;
        // For example, x=5 (low half of chunk 0) starts at chunk -2, covering -2..1, while x=12
        // starts at -1, covering -1..2.
        return chunk - ((block & 15) < 8 ? 2 : 1);
    }

    public static long chunkKey(int cx, int cz) {
        // Masking cz keeps its sign bits from overwriting cx in the upper half.
        return ((long) cx << 32) ^ (cz & 0xffff_ffffL);
    }
}

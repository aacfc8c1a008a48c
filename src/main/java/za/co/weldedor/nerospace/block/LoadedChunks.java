/*
 * Lists the loaded chunks near the players of one level without loading anything. For each player
 * it walks the square of chunk coordinates around that player's chunk, drops coordinates it has
 * already seen using a set of packed longs, skips chunks that are not in memory, and passes the
 * rest to the caller's visitor. The seen set lives only for one call, so no state is carried
 * between calls.
 */
package za.co.weldedor.nerospace.block;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

/**
 * The chunks the weather machinery works in: loaded chunks in a square around each player of a
 * level. Chunks are only read, never loaded or generated.
 */
public final class LoadedChunks {

    /**
     * Chunk radius around each player: a 9x9 chunk square, the same square the ember strikes
     * sample.
     */
    public static final int RADIUS = 4;

    private LoadedChunks() {
    }

    /** Receives one chunk's coordinates. */
    @FunctionalInterface
    public interface ChunkVisitor {
        void visit(int chunkX, int chunkZ);
    }

    /**
     * Calls {@code visitor} once for every loaded chunk within {@link #RADIUS} chunks of any
     * player in {@code level}. Squares of nearby players overlap, so each chunk is visited once.
     */
    public static void forEachNearPlayers(final ServerLevel level, final ChunkVisitor visitor) {
        // A new set is made on every call, so a chunk is visited again by the next call.
        final LongOpenHashSet seen = new LongOpenHashSet();
        // A level with no players makes no visitor calls.
        for (final ServerPlayer player : level.players()) {
            // Shifting right by 4 floors to the chunk coordinate, also for negative positions.
            final int pcx = player.getBlockX() >> 4;
            final int pcz = player.getBlockZ() >> 4;
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    final int cx = pcx + dx;
                    final int cz = pcz + dz;
                    // A coordinate is marked as seen before the loaded check, so an unloaded chunk
                    // is also skipped for later players rather than queried again.
                    if (!seen.add(ChunkPos.pack(cx, cz))) {
                        continue;
                    }
                    // getChunkNow answers only for chunks already loaded, so nothing is loaded here.
                    if (level.getChunkSource().getChunkNow(cx, cz) == null) {
                        continue;
                    }
                    visitor.visit(cx, cz);
                }
            }
        }
    }
}

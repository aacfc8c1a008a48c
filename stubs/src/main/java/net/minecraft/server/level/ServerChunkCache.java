// Stand-in for Minecraft's ServerChunkCache (not served by any registry), written from the mod's callers.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

/** A server level's chunks: every chunk is present, as a view of the level's blocks. */
public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    /** The chunk if loaded (always, here). */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        // Never null here. The real cache returns null for chunks that are not loaded.
        return level.getChunk(chunkX, chunkZ);
    }

    /** The generator the level was created with; may be null when the level generates nothing. */
    public ChunkGenerator getGenerator() {
        return generator;
    }
}

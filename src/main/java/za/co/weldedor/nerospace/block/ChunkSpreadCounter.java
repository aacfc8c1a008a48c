/*
 * Counts how many blocks of one kind a chunk holds, caching each count per level, block and chunk
 * so repeated cap checks avoid rescanning. count reads the cache and rescans when
 * ChunkCounterRules reports the entry stale. increment raises a cached count in place after a
 * spread. Levels and blocks are held as weak keys, so their entries can drop out once nothing else
 * refers to them.
 */
package za.co.weldedor.nerospace.block;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

import za.co.weldedor.nerospace.block.rules.ChunkCounterRules;

/**
 * Per-chunk block counter for the spread blocks' caps, cached per level and block
 * and rescanned once {@link ChunkCounterRules} calls the cached count stale.
 */
public final class ChunkSpreadCounter {

    /** Values pack the scan time above the low 20 bits, which hold the count. */
    private static final Map<ServerLevel, Map<Block, Long2LongOpenHashMap>> CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ChunkSpreadCounter() {
    }

    public static int count(final ServerLevel level, final BlockPos pos, final Block block) {
        final long chunkKey = ChunkPos.pack(pos);
        final Long2LongOpenHashMap byChunk = CACHE.computeIfAbsent(level, l -> new WeakHashMap<>())
                .computeIfAbsent(block, b -> new Long2LongOpenHashMap());
        final long now = level.getGameTime();
        // -1 marks a missing entry; stored entries are non-negative as long as the game time fits
        // in the upper 44 bits.
        final long packed = byChunk.getOrDefault(chunkKey, -1L);
        if (packed >= 0) {
            // The unsigned shift recovers the scan time: packed 0x1F400003 yields time 0x1F4 (500)
            // and count 3.
            if (!ChunkCounterRules.stale(packed >>> 20, now)) {
                return (int) (packed & 0xFFFFF);
            }
        }
        final int count = scan(level, pos, block);
        // Counts above 0xFFFFF (1,048,575) are clamped in the cache, but the caller still gets the
        // true scan result from this call.
        byChunk.put(chunkKey, (now << 20) | Math.min(count, 0xFFFFF));
        return count;
    }

    /** Bumps a cached count after a spread; chunks without a cached count are left alone. */
    public static void increment(final ServerLevel level, final BlockPos pos, final Block block) {
        final var byBlock = CACHE.get(level);
        final var byChunk = byBlock == null ? null : byBlock.get(block);
        if (byChunk == null) {
            return;
        }
        final long chunkKey = ChunkPos.pack(pos);
        final long packed = byChunk.getOrDefault(chunkKey, -1L);
        if (packed >= 0) {
            // Keeps the scan time and adds one to the count, saturating at 0xFFFFF so the addition
            // never carries into the time bits. The entry's age is unchanged, so it still goes
            // stale on the same schedule.
            byChunk.put(chunkKey, (packed & ~0xFFFFF) | Math.min((packed & 0xFFFFF) + 1, 0xFFFFF));
        }
    }

    private static int scan(final ServerLevel level, final BlockPos pos, final Block block) {
        // getChunkNow only returns an already loaded chunk; an unloaded one scans as 0, and that 0
        // is cached until it goes stale.
        final LevelChunk chunk = level.getChunkSource()
                .getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk == null) {
            return 0;
        }
        int count = 0;
        for (final LevelChunkSection section : chunk.getSections()) {
            // Empty sections and sections whose palette rules out the block are skipped before the
            // 4096-cell walk.
            if (section == null || section.hasOnlyAir() || !section.maybeHas(s -> s.is(block))) {
                continue;
            }
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        if (section.getBlockState(x, y, z).is(block)) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }
}

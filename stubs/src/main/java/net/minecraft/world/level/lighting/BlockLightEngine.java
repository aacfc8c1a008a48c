// Stand-in for Minecraft's BlockLightEngine (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.lighting;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;

/**
 * Block light over the chunks of a {@link LightChunkGetter}. Light spreads from emitting blocks,
 * losing one level per step, and does not enter blocks with a full collision shape that occlude.
 * Only columns with light enabled and sections reported non-empty take part. Work is queued by
 * {@link #propagateLightSources} and done by {@link #runLightUpdates}.
 */
public class BlockLightEngine {
    /** Positions handled per {@link #runLightUpdates} call. */
    private static final int BATCH = 4096;

    private final LightChunkGetter chunks;
    private final Set<Long> enabledColumns = new HashSet<>();
    private final Set<SectionKey> emptySections = new HashSet<>();
    private final Map<Long, Integer> light = new HashMap<>();
    private final ArrayDeque<long[]> queue = new ArrayDeque<>();

    private record SectionKey(int x, int y, int z) {
    }

    public BlockLightEngine(LightChunkGetter chunks) {
        this.chunks = chunks;
    }

    /** Records whether a section holds only air (such sections hold no sources). */
    public void updateSectionStatus(SectionPos pos, boolean isEmpty) {
        SectionKey key = new SectionKey(pos.getX(), pos.getY(), pos.getZ());
        if (isEmpty) {
            emptySections.add(key);
        } else {
            emptySections.remove(key);
        }
    }

    public void setLightEnabled(ChunkPos pos, boolean enabled) {
        if (enabled) {
            enabledColumns.add(pos.pack());
        } else {
            enabledColumns.remove(pos.pack());
        }
    }

    /** Queues every emitting block of the column (its non-empty sections) as a light source. */
    public void propagateLightSources(ChunkPos pos) {
        if (!enabledColumns.contains(pos.pack())) {
            return;
        }
        LightChunk chunk = chunks.getChunkForLighting(pos.x(), pos.z());
        if (chunk == null) {
            return;
        }
        BlockGetter level = chunks.getLevel();
        int minY = level instanceof LevelReader r ? r.getMinY() : 0;
        int height = level instanceof LevelReader r ? r.getHeight() : 256;
        for (int y = minY; y < minY + height; y++) {
            if (emptySections.contains(new SectionKey(pos.x(), y >> 4, pos.z()))) {
                continue;
            }
            for (int z = pos.getMinBlockZ(); z <= pos.getMaxBlockZ(); z++) {
                for (int x = pos.getMinBlockX(); x <= pos.getMaxBlockX(); x++) {
                    BlockPos at = new BlockPos(x, y, z);
                    int emission = chunk.getBlockState(at).getLightEmission();
                    if (emission > 0) {
                        queue.add(new long[] {at.asLong(), emission});
                    }
                }
            }
        }
    }

    public boolean hasLightWork() {
        return !queue.isEmpty();
    }

    /** Spreads queued light for up to one batch of positions; returns how many were handled. */
    public int runLightUpdates() {
        int done = 0;
        while (!queue.isEmpty() && done < BATCH) {
            long[] item = queue.poll();
            done++;
            long key = item[0];
            int level = (int) item[1];
            // Stored light only ever rises here: a queued level at or below the stored one is
            // dropped, and nothing lowers light when a source is removed, unlike Minecraft, whose
            // engine also propagates decreases.
            if (light.getOrDefault(key, 0) >= level) {
                continue;
            }
            light.put(key, level);
            if (level <= 1) {
                continue;
            }
            BlockPos pos = BlockPos.of(key);
            for (Direction d : Direction.values()) {
                BlockPos next = pos.relative(d);
                if (!enabledColumns.contains(ChunkPos.pack(next.getX() >> 4, next.getZ() >> 4))) {
                    continue;
                }
                LightChunk chunk = chunks.getChunkForLighting(next.getX() >> 4, next.getZ() >> 4);
                if (chunk == null) {
                    continue;
                }
                BlockState state = chunk.getBlockState(next);
                // Light here loses exactly one level per step and stops only at occluding
                // full-collision blocks, unlike Minecraft, which subtracts each block's
                // light-blocking amount (at least one) and checks face shapes.
                boolean opaque = state.canOcclude() && state.isCollisionShapeFullBlock(chunk, next);
                if (!opaque && light.getOrDefault(next.asLong(), 0) < level - 1) {
                    queue.add(new long[] {next.asLong(), level - 1});
                }
            }
        }
        return done;
    }

}

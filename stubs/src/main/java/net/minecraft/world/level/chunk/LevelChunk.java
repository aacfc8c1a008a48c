// Stand-in for Minecraft's LevelChunk (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A live 16-wide column view of a level's blocks and block entities. */
public class LevelChunk implements LightChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() {
        return level;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public int getMinSectionY() {
        return level.getMinSectionY();
    }

    /** One section per 16 layers from the level's minimum Y upward. */
    public LevelChunkSection[] getSections() {
        // Each call builds new sections that read through the level, unlike Minecraft, where the
        // chunk returns its own stored section array.
        int count = (level.getHeight() + 15) >> 4;
        LevelChunkSection[] sections = new LevelChunkSection[count];
        for (int i = 0; i < count; i++) {
            sections[i] = new LevelChunkSection(level, pos.getMinBlockX(), (getMinSectionY() + i) << 4,
                    pos.getMinBlockZ());
        }
        return sections;
    }

    @Override
    public BlockState getBlockState(BlockPos at) {
        return level.getBlockState(at);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos at) {
        return level.getBlockEntity(at);
    }

    /** The block entities inside this column, by position (a copy). */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new HashMap<>();
        for (BlockEntity be : level.blockEntities().values()) {
            BlockPos p = be.getBlockPos();
            if (p.getX() >> 4 == pos.x() && p.getZ() >> 4 == pos.z()) {
                out.put(p, be);
            }
        }
        return out;
    }
}

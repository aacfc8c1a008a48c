// Stand-in for Minecraft's LevelChunkSection (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A live 16x16x16 view of a level's blocks; local coordinates are 0..15. */
public class LevelChunkSection {
    private final Level level;
    private final int baseX;
    private final int baseY;
    private final int baseZ;

    /** The section whose lowest corner is at block (baseX, baseY, baseZ). */
    public LevelChunkSection(Level level, int baseX, int baseY, int baseZ) {
        this.level = level;
        this.baseX = baseX;
        this.baseY = baseY;
        this.baseZ = baseZ;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return level.getBlockState(new BlockPos(baseX + x, baseY + y, baseZ + z));
    }

    /**
     * Scans all 4096 positions through the level on every call, unlike Minecraft, which answers
     * from a stored count of non-air blocks.
     */
    public boolean hasOnlyAir() {
        return !maybeHas(s -> !s.isAir());
    }

    /** Whether any block in the section matches (exact here; vanilla may over-report). */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        for (int y = 0; y < 16; y++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    if (predicate.test(getBlockState(x, y, z))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

// Stand-in for Minecraft's StructureManager (not served by any registry), written from the mod's callers.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Structure lookups; nothing generates structures in this stand-in, so none are ever found. */
public class StructureManager {
    /** Structures whose bounds hold pos, with the chunk references of their starts. */
    public Map<Structure, LongSet> getAllStructuresAt(BlockPos pos) {
        // A real manager returns the structures referenced in pos's chunk whose bounds contain
        // pos.
        return Map.of();
    }

    /** The start of structure covering pos, or {@link StructureStart#INVALID_START}. */
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        return StructureStart.INVALID_START;
    }
}

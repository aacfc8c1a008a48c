// Stand-in for Minecraft's SectionPos (not served by any registry), written from the mod's callers.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

/** A 16x16x16 section, in section coordinates (block coordinate >> 4). */
public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static SectionPos of(ChunkPos chunk, int sectionY) {
        return new SectionPos(chunk.x(), sectionY, chunk.z());
    }
}

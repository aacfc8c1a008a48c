// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A shaded region on a layer. */
public sealed interface MapArea {
    Identifier layer();

    /** The block rectangle the area covers. */
    MapBounds bounds();

    /** Whole chunks, each packed by {@link #pack}. */
    record Chunks(String id, Identifier layer, ResourceKey<Level> dimension, MapAreaStyle style, long[] chunks)
            implements MapArea {
        public Chunks {
            if (chunks.length == 0) {
                throw new IllegalArgumentException("no chunks");
            }
            chunks = chunks.clone();
        }

        /** Chunk x in the low 32 bits, chunk z in the high 32. */
        public static long pack(int chunkX, int chunkZ) {
            return (chunkX & 0xFFFFFFFFL) | ((chunkZ & 0xFFFFFFFFL) << 32);
        }

        public static int chunkX(long packed) {
            return (int) packed;
        }

        public static int chunkZ(long packed) {
            return (int) (packed >>> 32);
        }

        @Override
        public MapBounds bounds() {
            int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
            for (long c : chunks) {
                minX = Math.min(minX, chunkX(c));
                maxX = Math.max(maxX, chunkX(c));
                minZ = Math.min(minZ, chunkZ(c));
                maxZ = Math.max(maxZ, chunkZ(c));
            }
            return new MapBounds(minX << 4, minZ << 4, (maxX << 4) + 15, (maxZ << 4) + 15);
        }
    }

    /** A disc of radius blocks around centreX/centreZ. */
    record Circle(String id, Identifier layer, ResourceKey<Level> dimension, MapAreaStyle style,
            int centreX, int centreZ, int radius) implements MapArea {
        @Override
        public MapBounds bounds() {
            return MapBounds.around(centreX, centreZ, radius);
        }
    }
}

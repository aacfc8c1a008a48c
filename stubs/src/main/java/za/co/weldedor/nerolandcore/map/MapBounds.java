// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

/** A block rectangle on the x/z plane, both corners inclusive. */
public record MapBounds(int minX, int minZ, int maxX, int maxZ) {
    public static MapBounds around(int x, int z, int radius) {
        return new MapBounds(x - radius, z - radius, x + radius, z + radius);
    }

    public boolean contains(int x, int z) {
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    public MapBounds inflate(int by) {
        return new MapBounds(minX - by, minZ - by, maxX + by, maxZ + by);
    }
}

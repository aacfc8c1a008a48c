package za.co.weldedor.nerospace.world;

/**
 * Inclusive block bounds a settlement feature may touch: the origin chunk plus its eight
 * neighbours, so an outward-growing settlement can never write into a chunk worldgen does not hold.
 * Built from chunk corners so it is exactly the neighbourhood, not a rounded radius.
 */
public record StructureRegion(int minX, int minZ, int maxX, int maxZ) {
    public static StructureRegion around(int originX, int originZ) {
        // An arithmetic shift floors negative coordinates: x = -1 lies in chunk -1, not 0.
        int cx = originX >> 4;
        int cz = originZ >> 4;
        // Example: originX = 20 gives cx = 1, so minX = 0 and maxX = 47. That is three chunks, 48
        // blocks inclusive.
        return new StructureRegion(
            ((cx - 1) << 4),
            ((cz - 1) << 4),
            (((cx + 1) << 4) + 15),
            (((cz + 1) << 4) + 15));
    }

    /** Horizontal centre of the chunk containing {@code coordinate}. */
    public static int chunkCentre(int coordinate) {
        // This floors the coordinate to its chunk: chunkCentre(5) is 8 and chunkCentre(-1) is -8.
        return ((coordinate >> 4) << 4) + 8;
    }

    public boolean contains(int x, int z) {
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    /** True when a square of the given half-width around the centre fits entirely inside the region. */
    public boolean containsSquare(int centreX, int centreZ, int halfWidth) {
        // Two opposite corners are enough because the region is an axis-aligned rectangle. The
        // square spans 2 * halfWidth + 1 blocks.
        return contains(centreX - halfWidth, centreZ - halfWidth)
            && contains(centreX + halfWidth, centreZ + halfWidth);
    }
}

package za.co.weldedor.nerospace.rocket;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

/**
 * The shape of a built pad, derived from the cluster of pad blocks around a position.
 */
public final class LandingPadGeometry {

    /**
     * Horizontal directions clockwise from north. Index {@code (i + 2) % 4} is the opposite of index
     * {@code i} — see {@link #facingOf(boolean[])}.
     */
    public static final Direction[] ORDER = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private LandingPadGeometry() {
    }

    /**
     * Centre of a 5x5 square in {@code cluster} holding {@code pos}, else of a 3x3 one. Returns
     * {@code pos} itself when no such square holds it.
     */
    public static BlockPos centreOf(Set<BlockPos> cluster, BlockPos pos) {
        // The 5x5 square is tried first, so a position inside both a 5x5 and a 3x3 square gets the
        // larger pad's centre.
        @Nullable BlockPos corner = cornerContaining(cluster, 5, pos);
        int size = 5;
        if (corner == null) {
            corner = cornerContaining(cluster, 3, pos);
            size = 3;
        }
        if (corner == null) {
            return pos.immutable();
        }
        // For example, corner (10,64,20) with size 5 gives centre (12,64,22).
        return new BlockPos(corner.getX() + size / 2, corner.getY(), corner.getZ() + size / 2);
    }

    /** Half-size of the square holding {@code pos}: 2 for a 5x5 square, 1 for a 3x3, 0 otherwise. */
    public static int halfSize(Set<BlockPos> cluster, BlockPos pos) {
        if (cornerContaining(cluster, 5, pos) != null) {
            return 2;
        }
        return cornerContaining(cluster, 3, pos) != null ? 1 : 0;
    }

    /**
     * The first direction in {@code apronOpen} (indexed like {@link #ORDER}) that is open while its
     * opposite is not; south when there is none.
     */
    public static Direction facingOf(boolean[] apronOpen) {
        for (int i = 0; i < 4; i++) {
            // A pad open on both opposite sides has no single facing and is skipped. North wins
            // when several directions qualify.
            if (apronOpen[i] && !apronOpen[(i + 2) % 4]) {
                return ORDER[i];
            }
        }
        return Direction.SOUTH;
    }

    /** Anchor corner of a {@code size x size} square of pads holding {@code pos}, or null when it is not one. */
    @Nullable
    static BlockPos cornerContaining(Set<BlockPos> pads, int size, BlockPos pos) {
        // A cluster with fewer blocks than the square cannot hold it, so the scan is skipped; 24
        // blocks can never form a 5x5.
        if (pads.size() < size * size) {
            return null;
        }
        // Tries every corner whose square would cover pos, lowest x first, then lowest z. Where
        // squares overlap, the first match in that order wins.
        for (int cx = pos.getX() - size + 1; cx <= pos.getX(); cx++) {
            for (int cz = pos.getZ() - size + 1; cz <= pos.getZ(); cz++) {
                // The square is checked on the layer of pos only.
                BlockPos corner = new BlockPos(cx, pos.getY(), cz);
                if (square(pads, corner, size)) {
                    return corner;
                }
            }
        }
        return null;
    }

    private static boolean square(Set<BlockPos> pads, BlockPos corner, int size) {
        for (int dx = 0; dx < size; dx++) {
            for (int dz = 0; dz < size; dz++) {
                if (!pads.contains(new BlockPos(corner.getX() + dx, corner.getY(), corner.getZ() + dz))) {
                    return false;
                }
            }
        }
        return true;
    }
}

// Stand-in for Minecraft's Shapes (not served by any registry), written from the mod's callers.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** Factory and queries for {@link VoxelShape}. */
public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    private static final double EPS = 1.0E-7;

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    /** A box in block units (0..1); an empty box gives the empty shape. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // A reversed box (x2 < x1 on any axis) also gives the empty shape here, where Minecraft's
        // Shapes.box throws IllegalArgumentException.
        if (x2 - x1 < EPS || y2 - y1 < EPS || z2 - z1 < EPS) {
            return EMPTY;
        }
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        // Boxes are only concatenated, so overlapping ones stay separate in toAabbs; Minecraft
        // merges shapes into one voxel grid first.
        List<AABB> all = new ArrayList<>(first.toAabbs());
        for (VoxelShape s : others) {
            all.addAll(s.toAabbs());
        }
        return new VoxelShape(all);
    }

    /**
     * Whether the shape fills the whole unit cube. Checked on a 1/16 grid (the resolution of
     * {@code Block.box}) by sampling each cell centre.
     */
    public static boolean isFullBlock(VoxelShape shape) {
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    if (!covers(shape, (x + 0.5) / 16, (y + 0.5) / 16, (z + 0.5) / 16)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Whether the shape touches and fully covers the given face of the cube (1/16 grid). */
    public static boolean coversFace(VoxelShape shape, Direction face) {
        double d = 0.5 / 16;
        double depth = face.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 1 - d : d;
        for (int a = 0; a < 16; a++) {
            for (int b = 0; b < 16; b++) {
                double u = (a + 0.5) / 16;
                double v = (b + 0.5) / 16;
                boolean hit = switch (face.getAxis()) {
                    case X -> covers(shape, depth, u, v);
                    case Y -> covers(shape, u, depth, v);
                    case Z -> covers(shape, u, v, depth);
                };
                if (!hit) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean covers(VoxelShape shape, double x, double y, double z) {
        for (AABB b : shape.toAabbs()) {
            if (x >= b.minX && x <= b.maxX && y >= b.minY && y <= b.maxY && z >= b.minZ && z <= b.maxZ) {
                return true;
            }
        }
        return false;
    }
}

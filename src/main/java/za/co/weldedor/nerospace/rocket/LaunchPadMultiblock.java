/*
 * Walks a layer of pad blocks into a cluster and grades it by the squares it contains and the
 * blocks around them. A caller first gets the set from connectedPads, then passes it to padTier,
 * padTierWithout or rocketAbove. The tier checks read pad membership from the set but walls and
 * gantries from the level. padTierWithout answers what a removal would leave before the block is
 * actually gone.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.registry.ModBlocks;

/**
 * The launch pad multiblock: a cluster of {@link RocketLaunchPadBlock}s joined side by side on
 * one layer, and the tier the cluster forms.
 *
 * <ul>
 *   <li>Tier 1: any pad.</li>
 *   <li>Tier 2: a 3x3 square of pads.</li>
 *   <li>Tier 3: a 3x3 square framed on its level by a full ring of station wall.</li>
 *   <li>Tier 4: a 5x5 square with a launch gantry standing against its edge.</li>
 * </ul>
 */
public final class LaunchPadMultiblock {

    /** The most pads one cluster walk collects. */
    public static final int MAX_CLUSTER = 256;

    private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private LaunchPadMultiblock() {
    }

    /** The pads joined to {@code start} on its layer, {@code start} included when it is a pad. */
    public static Set<BlockPos> connectedPads(Level level, BlockPos start) {
        // LinkedHashSet keeps breadth-first discovery order, with start first.
        Set<BlockPos> found = new LinkedHashSet<>();
        if (!isPad(level, start)) return found;
        Deque<BlockPos> open = new ArrayDeque<>();
        open.add(start.immutable());
        found.add(start.immutable());
        // The walk stops at MAX_CLUSTER both here and after each add below, so a 20x20 field of
        // pads yields exactly 256 of its 400 pads.
        while (!open.isEmpty() && found.size() < MAX_CLUSTER) {
            BlockPos at = open.poll();
            for (Direction side : SIDES) {
                BlockPos next = at.relative(side);
                // Only the four horizontal neighbours are followed, so pads on other layers, or
                // touching only diagonally, fall into separate clusters.
                if (!found.contains(next) && isPad(level, next)) {
                    found.add(next);
                    open.add(next);
                    if (found.size() >= MAX_CLUSTER) break;
                }
            }
        }
        return found;
    }

    /** The tier the cluster forms, 0 for no pads. */
    public static int padTier(Level level, Set<BlockPos> pads) {
        return tier(level, pads, null);
    }

    /** The tier the cluster would form if the block at {@code without} were gone. */
    public static int padTierWithout(Level level, Set<BlockPos> pads, BlockPos without) {
        // When without is not a pad, such as a wall or gantry cell, the set stays as it is and
        // only the wall and gantry checks treat that cell as gone.
        if (!pads.contains(without)) return tier(level, pads, without);
        Set<BlockPos> rest = new LinkedHashSet<>(pads);
        rest.remove(without);
        return tier(level, rest, without);
    }

    /** A rocket standing over the cluster, or null. */
    @Nullable
    public static RocketEntity rocketAbove(Level level, Set<BlockPos> pads) {
        if (pads.isEmpty()) return null;
        List<RocketEntity> rockets = level.getEntitiesOfClass(RocketEntity.class, scanBox(pads));
        for (RocketEntity rocket : rockets) {
            // The first rocket in the scan that is not removed wins; any others are ignored.
            if (!rocket.isRemoved()) return rocket;
        }
        return null;
    }

    /** The space over the cluster a standing rocket occupies: its footprint, four blocks up. */
    public static AABB scanBox(Set<BlockPos> pads) {
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        int y = 0;
        for (BlockPos pad : pads) {
            minX = Math.min(minX, pad.getX());
            minZ = Math.min(minZ, pad.getZ());
            maxX = Math.max(maxX, pad.getX());
            maxZ = Math.max(maxZ, pad.getZ());
            // y comes from whichever pad is visited last, which holds because connectedPads keeps
            // a cluster on one layer.
            y = pad.getY();
        }
        if (pads.isEmpty()) return new AABB(0, 0, 0, 0, 0, 0);
        // Pads at x 10..12 and z 5..7 on y 64 give a box from (10, 64.05, 5) to (13, 68, 8); the
        // max edges add one to cover the whole block.
        return new AABB(minX, y + 0.05, minZ, maxX + 1, y + 4.0, maxZ + 1);
    }

    private static int tier(Level level, Set<BlockPos> pads, @Nullable BlockPos without) {
        if (pads.isEmpty()) return 0;
        // Every pad is tried as the lowest corner of a square. A 5x5 with a gantry returns 4 at
        // once. A 5x5 without one still holds 3x3 squares, but their rings contain pads rather
        // than wall, so it grades 2.
        int best = 1;
        for (BlockPos corner : pads) {
            if (square(pads, corner, 5) && gantryBeside(level, corner, 5, without)) return 4;
            if (square(pads, corner, 3)) {
                best = Math.max(best, walled(level, corner, without) ? 3 : 2);
            }
        }
        return best;
    }

    /** Whether the {@code size}x{@code size} square with its lowest corner at {@code corner} is all pads. */
    private static boolean square(Set<BlockPos> pads, BlockPos corner, int size) {
        for (int dx = 0; dx < size; dx++) {
            for (int dz = 0; dz < size; dz++) {
                if (!pads.contains(corner.offset(dx, 0, dz))) return false;
            }
        }
        return true;
    }

    /** Whether every cell of the ring around the 3x3 square is station wall. */
    private static boolean walled(Level level, BlockPos corner, @Nullable BlockPos without) {
        for (int dx = -1; dx <= 3; dx++) {
            for (int dz = -1; dz <= 3; dz++) {
                // Only the 16 border cells of the 5x5 block around the square are checked, corners
                // included; the 9 inner cells are the pads.
                if (dx != -1 && dx != 3 && dz != -1 && dz != 3) continue;
                BlockPos cell = corner.offset(dx, 0, dz);
                if (cell.equals(without) || !level.getBlockState(cell).is(ModBlocks.STATION_WALL.get())) return false;
            }
        }
        return true;
    }

    /** Whether a launch gantry stands in the ring just outside the square, corners excluded. */
    private static boolean gantryBeside(Level level, BlockPos corner, int size, @Nullable BlockPos without) {
        for (int i = 0; i < size; i++) {
            // Each i gives one cell on each of the four sides, 4 * size cells in all (20 for a
            // 5x5); the diagonal corners are never read.
            BlockPos[] cells = {corner.offset(-1, 0, i), corner.offset(size, 0, i),
                    corner.offset(i, 0, -1), corner.offset(i, 0, size)};
            for (BlockPos cell : cells) {
                if (!cell.equals(without) && level.getBlockState(cell).getBlock() instanceof LaunchGantryBlock) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isPad(Level level, BlockPos pos) {
        return level.getBlockState(pos).getBlock() instanceof RocketLaunchPadBlock;
    }
}

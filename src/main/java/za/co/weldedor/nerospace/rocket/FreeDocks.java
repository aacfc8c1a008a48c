package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * Free DOCK pads near the station: registered DOCK pads outside every
 * station claim, as navigation targets. Pure functions over already
 * snapshotted data (the station catalogue and the station dimension's pad list).
 */
public final class FreeDocks {

    /** One row: a free DOCK pad near the anchor. */
    public record Dock(int padId, String name, boolean named, BlockPos centre, int distance) {}

    /** Cap on the returned rows. */
    public static final int MAX_VISIBLE = 16;
    /** Default search radius in blocks from the anchor. */
    public static final int DEFAULT_RADIUS = 2048;

    private FreeDocks() {}

    /**
     * The search anchor: the last station position, or (0, 64, 0) when there is none.
     */
    public static BlockPos anchor(@Nullable BlockPos lastStationPos) {
        // (0, 64, 0) is the fallback anchor when no station position is known.
        return lastStationPos != null ? lastStationPos : new BlockPos(0, 64, 0);
    }

    /**
     * Whether {@code centre} is claimed: within Chebyshev distance 48 of the
     * origin, or inside any station's claim box.
     */
    public static boolean claimed(BlockPos centre, List<StationRegistry.StationEntry> stations) {
        // Anything within 48 of the origin always counts as claimed, whatever the station list
        // holds. For example, (40, 64, -30) is claimed.
        if (StationFounding.chebyshev(centre, BlockPos.ZERO) <= StationTarget.CLAIM_RADIUS) {
            return true;
        }
        for (StationRegistry.StationEntry e : stations) {
            if (StationRegistry.inClaimBox(e, centre)) return true;
        }
        return false;
    }

    /**
     * DOCK pads outside every claim and within {@code radius} (horizontal)
     * of the anchor, nearest first with pad id as tie-break, capped at
     * {@link #MAX_VISIBLE}.
     */
    public static List<Dock> visible(List<PadRegistry.PadNode> stationNodes,
                                     List<StationRegistry.StationEntry> stations,
                                     BlockPos anchor, int radius) {
        List<Dock> out = new ArrayList<>();
        // Squares are kept as long so large radii and coordinates cannot overflow. The default
        // 2048 gives 4,194,304.
        long r2 = (long) radius * radius;
        for (PadRegistry.PadNode node : stationNodes) {
            if (node.kind() != PadKind.DOCK) continue;
            BlockPos centre = node.centerOrPos();
            if (claimed(centre, stations)) continue;
            long dx = centre.getX() - anchor.getX();
            long dz = centre.getZ() - anchor.getZ();
            long d2 = dx * dx + dz * dz;
            if (d2 > r2) continue;
            // The shown distance is rounded by PadSelection. It is only for display; the sort
            // below does not use it.
            int distance = PadSelection.roundedDistance((int) Math.round(Math.sqrt(d2)));
            out.add(new Dock(node.id(), node.name(), !PadRegistry.isDefaultLabel(node),
                    centre, distance));
        }
        // Sorting uses the exact squared distance, so two docks that round to the same distance
        // still keep their true order. Pad id breaks exact ties.
        out.sort(Comparator.comparingLong((Dock d) -> sq(d.centre(), anchor))
                .thenComparingInt(Dock::padId));
        // The result is always an unmodifiable copy with at most MAX_VISIBLE rows.
        return out.size() > MAX_VISIBLE ? List.copyOf(out.subList(0, MAX_VISIBLE)) : List.copyOf(out);
    }

    private static long sq(BlockPos a, BlockPos b) {
        long dx = a.getX() - b.getX();
        long dz = a.getZ() - b.getZ();
        return dx * dx + dz * dz;
    }

    /** Row index of {@code padId} in a list, or -1 if absent. */
    public static int indexOf(List<Dock> docks, int padId) {
        for (int i = 0; i < docks.size(); i++) {
            if (docks.get(i).padId() == padId) return i;
        }
        return -1;
    }
}

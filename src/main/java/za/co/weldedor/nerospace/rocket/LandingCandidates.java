/*
 * Builds one landing candidate per registry node, calling the terrain probe only for nodes the
 * landing decision reaches. plan runs a Planner, which first seeds candidates the flight already
 * knows. It then probes the explicit index and any non-pod node named like a registered, non-auto
 * origin pad. Last, it probes the nearest usable nodes around a preferred point. Every new chunk a
 * probe touches counts toward LandingChunkBudget.MAX_PROBE_CHUNKS, and once that cap is reached,
 * nodes in unseen chunks stay unprobed. Unread nodes come out as placeholders, so the output keeps
 * node order and length.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * Builds the landing candidate list, probing terrain only for the nodes the
 * landing decision needs and within the chunk budget.
 */
public final class LandingCandidates {

    /** Registry data only: identity, kind and positions. */
    public record Node(int id, String name, PadKind kind, BlockPos pos, BlockPos centre) {
        /**
         * A null name becomes empty, a null kind becomes LAUNCH_PAD, and a null centre falls back
         * to pos.
         */
        public Node {
            name = name == null ? "" : name;
            kind = kind == null ? PadKind.LAUNCH_PAD : kind;
            centre = centre == null ? pos : centre;
        }
    }

    /** Reads terrain for one node. */
    @FunctionalInterface
    public interface Probe {
        /**
         * The index points into the node list given to plan; it is not a pad id.
         */
        PadCandidate probe(int index);
    }

    public record Flight(
            int explicitIndex,
            @Nullable BlockPos returnPos,
            boolean returnStandingKnown,
            Optional<String> originPadName,
            boolean originRegistered,
            BlockPos anchor,
            Set<Integer> excluded,
            Map<Integer, PadCandidate> known
    ) {
        /**
         * Nulls become empty values or BlockPos.ZERO, so the planner never has to null-check these
         * fields.
         */
        public Flight {
            originPadName = originPadName == null ? Optional.empty() : originPadName;
            anchor = anchor == null ? BlockPos.ZERO : anchor;
            excluded = excluded == null ? Set.of() : excluded;
            known = known == null ? Map.of() : known;
        }
    }

    private LandingCandidates() {}

    public static List<PadCandidate> plan(List<Node> nodes, Flight flight, Probe probe) {
        return new Planner(nodes, flight, probe).run();
    }

    private static final class Planner {
        private final List<Node> nodes;
        private final Flight flight;
        private final Probe probe;
        /**
         * read is keyed by node index, and chunks holds the keys of chunks already counted toward
         * the probe budget.
         */
        private final Map<Integer, PadCandidate> read = new HashMap<>();
        private final Set<Long> chunks = new HashSet<>();

        Planner(List<Node> nodes, Flight flight, Probe probe) {
            this.nodes = nodes;
            this.flight = flight;
            this.probe = probe;
        }

        List<PadCandidate> run() {
            // Known candidates add their chunks with no cap, so many known nodes in separate
            // chunks can use up the budget before any probe runs.
            for (int i = 0; i < nodes.size(); i++) {
                PadCandidate k = flight.known().get(nodes.get(i).id());
                if (k != null) {
                    read.put(i, k);
                    Node n = nodes.get(i);
                    chunks.add(LandingChunkBudget.chunkKey(n.pos().getX() >> 4, n.pos().getZ() >> 4));
                }
            }

            int idx = flight.explicitIndex();
            if (idx >= 0 && idx < nodes.size()) get(idx);

            // The origin name counts only when originRegistered is true; it is stripped, and an
            // empty or auto label skips this step.
            String origin = flight.originRegistered()
                    ? flight.originPadName().map(String::strip).orElse("") : "";
            if (!origin.isEmpty() && !LandingResolver.isAutoLabel(origin)) {
                for (int i = 0; i < nodes.size(); i++) {
                    Node n = nodes.get(i);
                    if (n.kind() == PadKind.POD) continue;
                    if (n.name().strip().equals(origin) && !excluded(i)) get(i);
                }
            }

            // preferred() may probe while walking from the anchor, and this second walk reuses
            // those reads from the read map.
            BlockPos preferred = preferred();
            walk(preferred, LandingResolver.NEAREST_BOUND);

            List<PadCandidate> out = new ArrayList<>(nodes.size());
            for (int i = 0; i < nodes.size(); i++) {
                PadCandidate c = read.get(i);
                // An unread node becomes a candidate with no terrain data (null, false, false).
                if (c == null) {
                    Node n = nodes.get(i);
                    c = new PadCandidate(n.id(), n.name(), n.kind(), n.pos(), n.centre(), null, false, false);
                }
                out.add(c);
            }
            return out;
        }

        private BlockPos preferred() {
            BlockPos rp = flight.returnPos();
            // An unconfirmed return position wins. Otherwise, for a registered origin, the nearest
            // usable pad at any distance from the anchor is used, or else the anchor itself.
            if (rp != null && !flight.returnStandingKnown()) return rp;
            BlockPos anchor = flight.anchor();
            if (flight.originRegistered()) {
                PadCandidate best = walk(anchor, Integer.MAX_VALUE);
                if (best != null) return best.center();
            }
            return anchor;
        }

        @Nullable
        private PadCandidate walk(BlockPos from, int bound) {
            List<Ranked> order = new ArrayList<>();
            for (int i = 0; i < nodes.size(); i++) {
                Node n = nodes.get(i);
                if (excluded(i)) continue;
                if (!n.kind().selectable()) continue;
                // The Chebyshev bound only filters. Order comes from squared horizontal distance,
                // then id. For example, from (0,0), a centre at x=3, z=4 scores 25 and is tried
                // before one at z=6, which scores 36.
                if (LandingResolver.chebyshev(n.centre(), from) > bound) continue;
                order.add(new Ranked(i, horizontalSq(n.centre(), from), n.id()));
            }
            order.sort(Comparator.comparingLong(Ranked::sq).thenComparingInt(Ranked::id));
            for (Ranked r : order) {
                PadCandidate c = get(r.index());
                // A null from an exhausted budget or an unusable candidate moves on to the next
                // node; null means nothing usable was readable.
                if (c != null && c.usable()) return c;
            }
            return null;
        }

        private boolean excluded(int i) {
            return flight.excluded().contains(nodes.get(i).id());
        }

        @Nullable
        private PadCandidate get(int i) {
            PadCandidate c = read.get(i);
            if (c != null) return c;
            Node n = nodes.get(i);
            long key = LandingChunkBudget.chunkKey(n.pos().getX() >> 4, n.pos().getZ() >> 4);
            // A node in an already-counted chunk is probed at no extra cost. A new chunk is
            // admitted only while fewer than MAX_PROBE_CHUNKS are held; otherwise null is returned
            // and nothing is cached.
            if (!chunks.contains(key)) {
                if (chunks.size() >= LandingChunkBudget.MAX_PROBE_CHUNKS) return null;
                chunks.add(key);
            }
            c = probe.probe(i);
            read.put(i, c);
            return c;
        }
    }

    private record Ranked(int index, long sq, int id) {}

    /**
     * The product is taken in long, so large horizontal offsets do not overflow int when squared.
     */
    static long horizontalSq(BlockPos a, BlockPos b) {
        long dx = a.getX() - b.getX();
        long dz = a.getZ() - b.getZ();
        return dx * dx + dz * dz;
    }
}

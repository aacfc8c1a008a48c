package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * Where a returning rocket touches down, as a function of a {@link LandingContext}. It walks a fixed
 * precedence ladder and stops at the first rung that yields a landable position:
 *
 * <ol>
 *   <li><b>Exact pad selection</b> — a player-chosen index that validates. A selected pad that is
 *   gone or occupied is recorded in the flags, but does <em>not</em> end the ladder.</li>
 *   <li><b>Return site</b> — a standing site that is neither excluded nor occupied.</li>
 *   <li><b>Paired return</b> — a pad carrying the origin pad's player-given name. An auto label
 *   ({@code Pad N}) does not pair, and several same-named pads pair only when one of them lies
 *   within {@link #PAIR_AMBIGUITY_RADIUS} blocks of the preferred position.</li>
 *   <li><b>Nearest usable pad</b> within {@link #NEAREST_BOUND} blocks (Chebyshev), lowest node id
 *   as the tie-break.</li>
 *   <li><b>Landing pod</b> — found by {@link PodSearch}.</li>
 * </ol>
 *
 * <p>A station target docks at its docking ring, then its legacy pad, and otherwise falls back to a
 * pod near its pad centre.
 */
public final class LandingResolver {

    /** Height of the spawn above a pad's centre block. */
    public static final double SURFACE_HEIGHT = 0.1875;
    /** Height of the spawn above a pod's anchor block. */
    public static final double POD_SURFACE_HEIGHT = 1.0;
    public static final int NEAREST_BOUND = 2048;
    public static final int PAIR_AMBIGUITY_RADIUS = 256;

    /** {@code Pad N} and nothing else is a generated label, not an identity. */
    private static final Pattern AUTO_LABEL = Pattern.compile("^Pad \\d+$");

    private LandingResolver() {
    }

    public static LandingDecision resolve(LandingContext ctx) {
        // A station target never enters the pad ladder.
        if (ctx.station().isPresent()) {
            return resolveStation(ctx, ctx.station().get());
        }
        List<PadCandidate> pads = new ArrayList<>();
        // Excluded nodes are dropped for rungs 3–5. Rung 1 indexes the unfiltered list so the
        // player's index keeps its meaning.
        for (PadCandidate c : ctx.padsInDestination()) {
            if (!ctx.excludedNodeIds().contains(c.id())) {
                pads.add(c);
            }
        }
        boolean missing = false;
        boolean occupied = false;

        // Rung 1 — an explicit selection that still validates wins outright.
        int idx = ctx.explicitPadIndex();
        // A negative index means no selection.
        if (idx >= 0) {
            PadCandidate chosen = idx < ctx.padsInDestination().size() ? ctx.padsInDestination().get(idx) : null;
            if (chosen != null && !ctx.excludedNodeIds().contains(chosen.id()) && chosen.usable()) {
                return padLanding(chosen, 1, LandingDecision.Flags.NONE);
            }
            // Only a pad whose block still stands and is occupied counts as occupied. An index
            // past the end, an excluded pad or a vanished pad counts as missing.
            if (chosen != null && chosen.padBlockStillPresent() && chosen.occupied()) {
                occupied = true;
            } else {
                missing = true; // invalidated, excluded or gone — fall through, never strand the ship
            }
        }
        // Any exclusion reports padMissing, even when there was no selection.
        if (!ctx.excludedNodeIds().isEmpty()) {
            missing = true;
        }

        // Rung 2 — the return site, if it still stands.
        Optional<ReturnSite> ret = ctx.returnSite();
        if (ret.isPresent() && ret.get().standing()) {
            ReturnSite r = ret.get();
            // A site with no registered node cannot be excluded.
            boolean excluded = r.registeredNode().map(n -> ctx.excludedNodeIds().contains(n.id())).orElse(false);
            if (!excluded && !r.occupied()) {
                PadCandidate target = r.registeredNode().orElseGet(() -> new PadCandidate(-1, "",
                        PadKind.LAUNCH_PAD, r.pos(), r.center(), r.facing(), true, false));
                return padLanding(target, 2, new LandingDecision.Flags(missing, occupied));
            }
            if (r.occupied()) {
                occupied = true;
            }
        }

        // Computed only after rung 2, because only rungs 3–5 and the pod search use it.
        BlockPos preferred = preferred(ctx, pads);

        // Rung 3 — a pad carrying the origin pad's player-given name.
        PadCandidate paired = paired(ctx, pads, preferred);
        if (paired != null) {
            return padLanding(paired, 3, new LandingDecision.Flags(missing, occupied));
        }

        // Report any occupied selectable pad in the flags.
        for (PadCandidate c : pads) {
            if (c.padBlockStillPresent() && c.occupied() && c.kind().selectable()) {
                occupied = true;
            }
        }

        // Rung 4 — the closest surface that could still be landed on.
        PadCandidate nearest = nearest(pads, preferred);
        if (nearest != null) {
            return padLanding(nearest, 4, new LandingDecision.Flags(missing, occupied));
        }

        // Rung 5 — nothing usable: a landing pod.
        return pod(ctx, preferred, new LandingDecision.Flags(missing, occupied));
    }

    private static LandingDecision resolveStation(LandingContext ctx, StationTarget st) {
        // An excluded dock is treated as absent.
        Optional<PadCandidate> dock = st.dock().filter(d -> !ctx.excludedNodeIds().contains(d.id()));
        if (dock.isPresent() && dock.get().padBlockStillPresent() && !dock.get().occupied()) {
            PadCandidate d = dock.get();
            return new LandingDecision.StationDock(d, true, spawnOf(d.center()), yawOf(d.facing()),
                    LandingDecision.Flags.NONE);
        }
        Optional<PadCandidate> pad = st.legacyPad().filter(d -> !ctx.excludedNodeIds().contains(d.id()));
        // An occupied dock is reported even when the legacy pad takes the rocket.
        boolean occupied = dock.map(PadCandidate::occupied).orElse(false);
        if (pad.isPresent() && pad.get().padBlockStillPresent() && !pad.get().occupied()) {
            PadCandidate p = pad.get();
            return new LandingDecision.StationDock(p, false, spawnOf(p.center()), yawOf(p.facing()),
                    new LandingDecision.Flags(false, occupied));
        }
        occupied |= pad.map(PadCandidate::occupied).orElse(false);
        // The pod is searched from the station's pad centre. padMissing is set exactly when some
        // node is excluded.
        return pod(ctx, st.padCenter(), new LandingDecision.Flags(!ctx.excludedNodeIds().isEmpty(), occupied));
    }

    /**
     * The reference position for rungs 3–5 and the pod search.
     */
    static BlockPos preferred(LandingContext ctx, List<PadCandidate> pads) {
        // A return site that no longer stands still marks where the vessel was.
        Optional<ReturnSite> ret = ctx.returnSite();
        // A return site that has fallen still supplies its position as the reference.
        if (ret.isPresent() && !ret.get().standing()) {
            return ret.get().pos();
        }
        BlockPos anchor = ctx.arrivalAnchor();
        // Only a registered origin draws the reference onto the usable pad closest to the anchor.
        if (ctx.originRegistered()) {
            PadCandidate best = null;
            long bestSq = Long.MAX_VALUE;
            for (PadCandidate c : pads) {
                if (!c.usable()) {
                    continue;
                }
                long sq = horizontalSq(c.center(), anchor);
                // On equal distance the lower id wins.
                if (sq < bestSq || (sq == bestSq && best != null && c.id() < best.id())) {
                    bestSq = sq;
                    best = c;
                }
            }
            if (best != null) {
                return best.center();
            }
        }
        return anchor;
    }

    @Nullable
    private static PadCandidate paired(LandingContext ctx, List<PadCandidate> pads, BlockPos preferred) {
        // An unregistered origin, or one with no name, never pairs.
        if (!ctx.originRegistered() || ctx.originPadName().isEmpty()) {
            return null;
        }
        String origin = ctx.originPadName().get().strip();
        if (origin.isEmpty() || AUTO_LABEL.matcher(origin).matches()) {
            return null;
        }
        List<PadCandidate> named = new ArrayList<>();
        for (PadCandidate c : pads) {
            // Pods never pair by name.
            if (c.kind() != PadKind.POD && c.usable() && c.name().strip().equals(origin)) {
                named.add(c);
            }
        }
        // For example, two pads named the same at 300 and 1000 blocks do not pair. If one lies
        // within 256, the lowest id among all of them is taken, not necessarily the close one.
        if (named.size() > 1) {
            boolean anyClose = false;
            for (PadCandidate c : named) {
                if (chebyshev(c.center(), preferred) <= PAIR_AMBIGUITY_RADIUS) {
                    anyClose = true;
                }
            }
            if (!anyClose) {
                return null; // ambiguous and none of them close to the preferred position
            }
        }
        PadCandidate best = null;
        for (PadCandidate c : named) {
            if (c.usable() && (best == null || c.id() < best.id())) {
                best = c;
            }
        }
        return best;
    }

    @Nullable
    private static PadCandidate nearest(List<PadCandidate> pads, BlockPos preferred) {
        PadCandidate best = null;
        long bestSq = Long.MAX_VALUE;
        for (PadCandidate c : pads) {
            if (!c.usable()) {
                continue;
            }
            // The bound is Chebyshev, but ranking uses squared Euclidean distance. A pad at dx
            // 2048, dz 2048 is still inside the bound.
            if (chebyshev(c.center(), preferred) > NEAREST_BOUND) {
                continue;
            }
            long sq = horizontalSq(c.center(), preferred);
            if (sq < bestSq || (sq == bestSq && best != null && c.id() < best.id())) {
                bestSq = sq;
                best = c;
            }
        }
        return best;
    }

    /** A pod landing near {@code preferred}, skipping the pad ladder; flagged as occupied. */
    public static LandingDecision.PodLanding podNear(LandingContext ctx, BlockPos preferred) {
        // Reports occupied but never missing.
        return pod(ctx, preferred, new LandingDecision.Flags(false, true));
    }

    private static LandingDecision.PodLanding pod(LandingContext ctx, BlockPos preferred, LandingDecision.Flags flags) {
        PodSearch.Found found = PodSearch.search(ctx.sampler(), preferred, PodSearch.INNER_RADIUS,
                NerospaceConfig.landingPodSearchRadius(), PodSearch.MAX_CLIMB);
        int reusedId = -1;
        if (found.reused()) {
            // Matches by anchor position. If several candidates share the site, the last one wins.
            for (PadCandidate c : ctx.padsInDestination()) {
                if (c.pos().equals(found.site())) {
                    reusedId = c.id();
                }
            }
        }
        return new LandingDecision.PodLanding(found.site(), found.reused(), found.ringReached(), found.climbUsed(),
                podSpawnOf(found.site()), yawOf(null), flags, reusedId);
    }

    private static LandingDecision.PadLanding padLanding(PadCandidate pad, int step, LandingDecision.Flags flags) {
        return new LandingDecision.PadLanding(pad, step, spawnOf(pad.center()), yawOf(pad.facing()), flags);
    }

    public static Vec3 spawnOf(BlockPos center) {
        // Centres the spawn on the block. For example, centre (10,64,-3) gives (10.5, 64.1875,
        // -2.5).
        return new Vec3(center.getX() + 0.5, center.getY() + SURFACE_HEIGHT, center.getZ() + 0.5);
    }

    public static Vec3 podSpawnOf(BlockPos pod) {
        return new Vec3(pod.getX() + 0.5, pod.getY() + POD_SURFACE_HEIGHT, pod.getZ() + 0.5);
    }

    public static float yawOf(@Nullable Direction facing) {
        if (facing == null) {
            return 0.0f;
        }
        // Uses Minecraft yaw, where 0 faces south and 90 faces west. A null facing, as for pods,
        // faces south.
        return switch (facing) {
            case NORTH -> 180.0f;
            case SOUTH -> 0.0f;
            case EAST -> -90.0f;
            case WEST -> 90.0f;
            default -> 0.0f;
        };
    }

    /** A label that players could not have chosen on purpose: blank or the generated {@code Pad N}. */
    public static boolean isAutoLabel(String name) {
        // The name is stripped before matching, so " Pad 3 " is an auto label. "pad 3" and "Pad
        // 3a" are not.
        return name == null || name.isBlank() || AUTO_LABEL.matcher(name.strip()).matches();
    }

    static int chebyshev(BlockPos a, BlockPos b) {
        return Math.max(Math.abs(a.getX() - b.getX()), Math.abs(a.getZ() - b.getZ()));
    }

    private static long horizontalSq(BlockPos a, BlockPos b) {
        // Squares are taken in long so that large coordinate gaps cannot overflow int. A gap of
        // 50,000 squares to 2.5 billion.
        long dx = a.getX() - b.getX();
        long dz = a.getZ() - b.getZ();
        return dx * dx + dz * dz;
    }
}

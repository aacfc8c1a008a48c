package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.api.PlanetArchetype;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.route.PadRecord;
import za.co.weldedor.nerospace.route.RouteRegistry;
import za.co.weldedor.nerospace.world.TerraformOverlayState;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.station.StationAccess;

/**
 * Gathers {@link LandingContext} from the live {@link ServerLevel}: the pads in the destination,
 * the live state of each registered pad and return site, the cached {@link LevelSampler} the
 * resolver reads the terrain through, and the first-registration actions (pod placement and
 * registration) the decided landing needs.
 */
public final class LandingResolverLevelAdapter {
	/** Chunk keys loaded during the current resolution. */
	private static final Set<Long> TALLY = new HashSet<>();
	private static int lastLandingChunks;

	private LandingResolverLevelAdapter() {}

	/**
	 * Everything the route knows about one flight.
	 *
	 * @param returnPos the return position of this flight (null = untracked)
	 */
	public record Flight(ResourceKey<Level> destination, int explicitPad, String returnDim, @Nullable BlockPos returnPos,
			Optional<String> originPadName, boolean originRegistered, @Nullable ServerPlayer rider, int stationSlot,
			@Nullable BlockPos stationCentre) {

		public @Nullable BlockPos returnPos() { return returnPos; }
		public @Nullable ServerPlayer rider() { return rider; }
		public @Nullable BlockPos stationCentre() { return stationCentre; }
	}

	/**
	 * The flight's current origin pad. Auto labels coerce to none, so they never enter the tiebreaks.
	 */
	public record Origin(boolean registered, Optional<String> name) {
		public static final Origin NONE = new Origin(false, Optional.empty());
	}

	/**
	 * Resolves where the flight lands, building the station first when the destination is one,
	 * and records how many chunks the resolution loaded.
	 */
	public static LandingDecision resolve(ServerLevel level, Flight flight, Set<Integer> excluded) {
		// The tally is static and shared, so each resolution starts it from empty; a resolution
		// run inside another would mix their chunk counts.
		TALLY.clear();
		if (isStation(flight.destination()) && flight.stationCentre() != null) {
			ensureStation(level, flight.stationSlot(), flight.stationCentre());
		}
		LandingContext context = gather(level, flight, excluded);
		LandingDecision decision = LandingResolver.resolve(context);
		// The size must be read before the clear below, or the recorded count is always 0.
		lastLandingChunks = TALLY.size();
		TALLY.clear();
		DestinationTrace.log("landing chunks={} decision={}", lastLandingChunks, decision.getClass().getSimpleName());
		return decision;
	}

	/** The number of distinct chunks the last {@link #resolve} loaded. */
	public static int lastLandingChunks() {
		return lastLandingChunks;
	}

	/** Loads the chunk holding the block and counts it toward the current resolution. */
	private static void touch(ServerLevel level, int blockX, int blockZ) {
		// The shift floors toward negative infinity, so block -1 lies in chunk -1 and block -17 in
		// chunk -2, not chunk 0 and -1.
		TALLY.add(LandingChunkBudget.chunkKey(blockX >> 4, blockZ >> 4));
		level.getChunk(blockX >> 4, blockZ >> 4);
	}

	public static boolean isStation(@Nullable ResourceKey<Level> dim) {
		PlanetDefinition planet = Planets.get(dim);
		return ModDimensions.STATION_LEVEL.equals(dim)
				|| planet != null && planet.traits().archetype() == PlanetArchetype.ORBITAL;
	}

	/**
	 * Builds the station structure the flight arrives at. Slot -3 builds nothing, a non-negative
	 * slot always builds, and any other slot builds only when the structure is not already there.
	 */
	public static void ensureStation(ServerLevel level, int slot, BlockPos centre) {
		// Slot -3 builds nothing, so this is checked before the structure probe.
		if (slot == DockSelection.FREE_DOCK_SLOT) {
			return;
		}
		// Non-negative slots skip this check and always rebuild.
		if (slot < 0) {
			BlockPos padCentre = StationStructure.padCenter(centre);
			// Both chunks are counted here because this runs before gather, inside the same tally.
			touch(level, centre.getX(), centre.getZ());
			touch(level, padCentre.getX(), padCentre.getZ());
			PadRegistry pads = PadRegistry.get(level.getServer());
			boolean coreIntact = level.getBlockState(centre).is(ModBlocks.STATION_CORE.get());
			PadRegistry.PadNode node = pads.at(level.dimension(), padCentre);
			boolean nodeHealthy = node != null;
			boolean decorIntact = level.getBlockState(centre.east()).is(ModBlocks.STATION_FLOOR.get());
			// A missing node alone does not force a rebuild; only the pad's registration is
			// restored.
			if (OriginPlatformGuard.alreadyBuilt(coreIntact, nodeHealthy, decorIntact)) {
				// Re-register the landing pad if its node has gone missing.
				if (!nodeHealthy && level.getBlockState(padCentre).getBlock() instanceof RocketLaunchPadBlock) {
					pads.register("Station Landing", level.dimension(), padCentre);
				}
				return;
			}
		}
		StationStructure.build(level, centre);
	}

	/** Probe the destination: registered pads, the live state behind each node, and the terrain sampler. */
	public static LandingContext gather(ServerLevel level, Flight flight, Set<Integer> excluded) {
		PadRegistry registry = PadRegistry.get(level.getServer());
		ResourceKey<Level> dest = flight.destination();
		String destId = PadRegistry.dimId(dest);
		boolean station = isStation(dest) && flight.stationCentre() != null;
		BlockPos centre = flight.stationCentre();
		Optional<StationTarget> stationTarget = Optional.empty();
		List<PadCandidate> padCandidates = new ArrayList<>();
		Optional<ReturnSite> returnSite = Optional.empty();

		PlanetDefinition planet = Planets.get(dest);
		BlockPos anchor = planet != null ? planet.arrivalAnchor() : BlockPos.ZERO;

		if (station) {
			// Pick the nearest docking ring and the nearest launch pad within 48 blocks of the station centre.
			PadRegistry.PadNode stationDock = null;
			PadRegistry.PadNode stationPad = null;
			double ringDistSq = Double.MAX_VALUE;
			double padDistSq = Double.MAX_VALUE;
			for (PadRegistry.PadNode node : registry.nodesIn(dest)) {
				// Nodes further than 48 blocks on either axis are dropped before the
				// squared-distance comparison, which then picks the nearest of those left.
				if (LandingResolver.chebyshev(node.centerOrPos(), centre) > StationTarget.CLAIM_RADIUS) {
					continue;
				}
				double distance = node.centerOrPos().distSqr(centre);
				if (node.kind() == PadKind.DOCK && distance < ringDistSq) {
					ringDistSq = distance;
					stationDock = node;
				} else if (node.kind() == PadKind.LAUNCH_PAD && distance < padDistSq) {
					padDistSq = distance;
					stationPad = node;
				}
			}
			Optional<PadCandidate> registeredDock = stationDock != null
					? Optional.of(candidate(level, registry, stationDock))
					: Optional.empty();
			Optional<PadCandidate> registeredLegacy = stationPad != null
					? Optional.of(candidate(level, registry, stationPad))
					: Optional.empty();
			// With slot -3 no structure was built, so the centre itself stands in for the interior
			// pad.
			BlockPos interiorPad = flight.stationSlot() == DockSelection.FREE_DOCK_SLOT
					? centre : StationStructure.padCenter(centre);
			stationTarget = Optional.of(new StationTarget(flight.stationSlot(), centre, interiorPad,
					registeredDock, registeredLegacy));
		} else {
			// The return position is only considered when it lies in the destination dimension.
			BlockPos rp = flight.returnPos();
			Map<Integer, PadCandidate> storedSites = new HashMap<>();
			// The return dimension is compared as an id string against the destination's id.
			if (rp != null && destId.equals(flight.returnDim())) {
				ReturnSite site = returnSite(level, registry, rp);
				returnSite = Optional.of(site);
				// The return site's node is keyed by id so the planner can reuse this snapshot
				// instead of probing the node again.
				site.registeredNode().ifPresent(n -> storedSites.put(n.id(), n));
			}

			List<PadRegistry.PadNode> padNodes = registry.inDimension(dest);
			List<LandingCandidates.Node> planNodes = new ArrayList<>(padNodes.size());
			for (PadRegistry.PadNode node : padNodes) {
				planNodes.add(new LandingCandidates.Node(node.id(), node.name(), node.kind(), node.pos(), node.centerOrPos()));
			}
			boolean standing = returnSite.isPresent() && returnSite.get().standing();
			// The planner gets the return position only when a return site was read; otherwise it
			// gets null.
			@Nullable BlockPos siteOnly = returnSite.isPresent() ? rp : null;
			LandingCandidates.Flight planFlight = new LandingCandidates.Flight(flight.explicitPad(),
					siteOnly, standing, flight.originPadName(), flight.originRegistered(), anchor, excluded, storedSites);
			padCandidates.addAll(LandingCandidates.plan(planNodes, planFlight,
					k -> candidate(level, registry, padNodes.get(k))));
		}

		// Stations use 64 as the floor for void columns; other levels use their minimum build
		// height.
		int floor = station ? 64 : level.getMinY();
		return new LandingContext(destId, flight.explicitPad(), padCandidates, returnSite, flight.originPadName(),
				flight.originRegistered(), anchor, stationTarget,
				new LevelSampler(level, flight.rider(), floor), excluded);
	}

	/** Snapshot one registered node's live state, self-healing a legacy node's missing center/facing. */
	private static PadCandidate candidate(ServerLevel level, PadRegistry registry, PadRegistry.PadNode node) {
		BlockPos pos = node.pos();
		touch(level, pos.getX(), pos.getZ());
		return switch (node.kind()) {
			case DOCK -> {
				// The dock counts as present only while its centre block is still the ring's centre part.
				BlockPos centre = node.centerOrPos();
				BlockState state = level.getBlockState(centre);
				boolean intact = state.getBlock() instanceof DockingRingBlock
						&& state.getValue(DockingRingBlock.PART) == DockingRingPart.CENTER;
				// A stored facing wins; otherwise it is read from a standing ring, else it stays
				// null.
				Direction facing = node.facing().orElse(intact ? state.getValue(DockingRingBlock.FACING) : null);
				// The registry is only filled in from an intact ring, so a broken ring never
				// writes a guessed centre or facing.
				if (intact && (node.center().isEmpty() || node.facing().isEmpty())) {
					registry.fill(node.id(), centre, facing);
				}
				// A half-width of 1 probes the 3x3 ring footprint.
				boolean socketed = intact && rocketOn(level, centre, 1);
				yield new PadCandidate(node.id(), node.name(), PadKind.DOCK, pos, centre, facing, intact, socketed);
			}
			case POD -> {
				boolean intact = level.getBlockState(pos).is(ModBlocks.LANDING_POD.get());
				yield new PadCandidate(node.id(), node.name(), PadKind.POD, pos, pos, null, intact,
						intact && rocketOn(level, pos, 0));
			}
			default -> {
				boolean standing = level.getBlockState(pos).getBlock() instanceof RocketLaunchPadBlock;
				Set<BlockPos> pads = standing ? LaunchPadMultiblock.connectedPads(level, pos) : Set.of();
				// When the pad block is gone, the centre falls back to the node's own position.
				BlockPos centre = node.center().orElse(
						standing ? LandingPadGeometry.centreOf(pads, pos) : pos);
				Direction facing = node.facing().orElse(
						standing ? apronFacing(level, pads, centre) : null);
				if (standing && (node.center().isEmpty() || node.facing().isEmpty())) {
					registry.fill(node.id(), centre, facing);
				}
				// The pad counts as present only while its centre block is still a launch pad.
				boolean intact = level.getBlockState(centre).getBlock() instanceof RocketLaunchPadBlock;
				// If the node position no longer holds a pad, the cluster is rebuilt from the
				// stored centre instead.
				boolean occupied = intact && LaunchPadMultiblock.rocketAbove(level,
						pads.isEmpty() ? LaunchPadMultiblock.connectedPads(level, centre) : pads) != null;
				yield new PadCandidate(node.id(), node.name(), PadKind.LAUNCH_PAD, pos, centre, facing, intact, occupied);
			}
		};
	}

	/** Read the return site: cluster centre, apron facing, occupancy and the registered node claiming it. */
	private static ReturnSite returnSite(ServerLevel level, PadRegistry registry, BlockPos pos) {
		touch(level, pos.getX(), pos.getZ());
		boolean standing = level.getBlockState(pos).getBlock() instanceof RocketLaunchPadBlock;
		if (!standing) {
			return new ReturnSite(pos, false, false, pos, null, Optional.empty());
		}
		Set<BlockPos> pads = LaunchPadMultiblock.connectedPads(level, pos);
		BlockPos centre = LandingPadGeometry.centreOf(pads, pos);
		Direction facing = apronFacing(level, pads, centre);
		// The first registered launch pad node inside the cluster is the site's identity.
		Optional<PadCandidate> registered = Optional.empty();
		// Registry order decides which node wins when several lie in one cluster.
		for (PadRegistry.PadNode node : registry.inDimension(level.dimension())) {
			if (node.kind() == PadKind.LAUNCH_PAD && pads.contains(node.pos())) {
				registered = Optional.of(candidate(level, registry, node));
				break;
			}
		}
		boolean occupied = LaunchPadMultiblock.rocketAbove(level, pads) != null;
		return new ReturnSite(pos, true, occupied, centre, facing, registered);
	}

	/** The pad's facing, from which sides just beyond the cluster's edge are open air. */
	public static Direction apronFacing(Level level, Set<BlockPos> pads, BlockPos centre) {
		// Each side is probed one block past the cluster's half-size from the centre.
		int half = LandingPadGeometry.halfSize(pads, centre);
		boolean[] apron = new boolean[4];
		for (int i = 0; i < 4; i++) {
			apron[i] = level.getBlockState(
					centre.relative(LandingPadGeometry.ORDER[i], half + 1)).isAir();
		}
		return LandingPadGeometry.facingOf(apron);
	}

	/** A settled rocket whose footprint touches the block, widened by {@code halfWidth} on each side. */
	private static boolean rocketOn(ServerLevel level, BlockPos block, int halfWidth) {
		// For block (10, 64, 10) and half-width 1 the box spans x and z 9 to 12 and y 64.05 to 68.
		AABB probe = new AABB(block.getX() - halfWidth, block.getY() + 0.05, block.getZ() - halfWidth,
				block.getX() + 1 + halfWidth, block.getY() + 4.0, block.getZ() + 1 + halfWidth);
		for (RocketEntity r : level.getEntitiesOfClass(RocketEntity.class, probe)) {
			// Rockets that are still launching or descending do not count as settled.
			if (!r.isLaunching() && !r.isDescending()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The flight's current origin: a node claiming the pad's cluster or standing under the rocket.
	 * Auto labels coerce to none so they never enter the tiebreaks.
	 */
	public static Origin origin(ServerLevel level, @Nullable BlockPos padPos, BlockPos rocketPos) {
		PadRegistry registry = PadRegistry.get(level.getServer());
		Set<BlockPos> pads = padPos != null && level.getBlockState(padPos).getBlock() instanceof RocketLaunchPadBlock
				? LaunchPadMultiblock.connectedPads(level, padPos) : Set.of();
		for (PadRegistry.PadNode node : registry.inDimension(level.dimension())) {
			// && binds tighter than ||: a node claims the origin if it is in the cluster, or if it
			// is within one block of the rocket on every axis.
			boolean claims = pads.contains(node.pos())
					|| LandingResolver.chebyshev(node.centerOrPos(), rocketPos) <= 1
					&& Math.abs(node.centerOrPos().getY() - rocketPos.getY()) <= 1;
			if (claims) {
				// A null name becomes empty before the auto-label check.
				String name = node.name() == null ? "" : node.name().strip();
				return new Origin(true, LandingResolver.isAutoLabel(name) ? Optional.empty() : Optional.of(name));
			}
		}
		return Origin.NONE;
	}

	/** Places the landing pod unless an existing one is reused, and registers it. */
	public static void prepare(ServerLevel level, LandingDecision decision) {
		if (decision instanceof LandingDecision.PodLanding pod) {
			if (!pod.existingPodReused()) {
				// Any climb used makes the placement take the climbed variant.
				ReturnSitePlacement.placePod(level, pod.site(), pod.climbUsed() > 0);
			}
			// Registration runs even when an existing pod is reused.
			PadRegistry.get(level.getServer()).register(null, level.dimension(), pod.site(), PadKind.POD, pod.site(), null);
		}
	}

	/** The block the decided landing targets. */
	public static BlockPos standBlock(LandingDecision decision) {
		if (decision instanceof LandingDecision.PodLanding pod) {
			return pod.site();
		}
		if (decision instanceof LandingDecision.StationDock dock) {
			return dock.target().center();
		}
		// Any decision other than the three handled types fails this cast with a
		// ClassCastException.
		LandingDecision.PadLanding pad = (LandingDecision.PadLanding) decision;
		return pad.pad().center();
	}

	/**
	 * The kind of the pad a decided landing targets. A station dock via a docking ring is
	 * {@link PadKind#DOCK}; otherwise it is {@link PadKind#LAUNCH_PAD}.
	 */
	public static PadKind targetKind(LandingDecision decision) {
		if (decision instanceof LandingDecision.PodLanding) {
			return PadKind.POD;
		}
		if (decision instanceof LandingDecision.StationDock dock) {
			return dock.viaDockingRing() ? PadKind.DOCK : PadKind.LAUNCH_PAD;
		}
		LandingDecision.PadLanding pad = (LandingDecision.PadLanding) decision;
		return pad.pad().kind();
	}

	/** Whether a rocket blocks the landing: another rocket that is neither launching nor descending. */
	public static boolean blocksLanding(boolean self, boolean launching, boolean descending) {
		// The asking rocket never blocks itself.
		return !self && !launching && !descending;
	}

	/** Whether the rocket must leave its target: the target is gone or another rocket holds it. */
	public static boolean mustLeaveTarget(boolean targetPresent, boolean occupiedByOther) {
		return !targetPresent || occupiedByOther;
	}

	/**
	 * Whether ANOTHER rocket sits on the target's landing stand. The stand is a centre-column probe, or
	 * the whole destination pad for a surface cluster.
	 */
	public static boolean targetOccupied(ServerLevel level, PadKind kind, BlockPos block, RocketEntity self) {
		AABB probe;
		if (kind == PadKind.DOCK || kind == PadKind.POD) {
			int half = kind == PadKind.DOCK ? 1 : 0; // 3x3 ring footprint / 1x1 pod column
			probe = new AABB(block.getX() - half, block.getY() + 0.05, block.getZ() - half,
					block.getX() + 1 + half, block.getY() + 4.0, block.getZ() + 1 + half);
		} else {
			Set<BlockPos> pads = level.getBlockState(block).getBlock() instanceof RocketLaunchPadBlock
					? LaunchPadMultiblock.connectedPads(level, block) : Set.of();
			// With no pad cluster under the block, the target is reported as unoccupied.
			if (pads.isEmpty()) {
				return false;
			}
			probe = LaunchPadMultiblock.scanBox(pads);
		}
		for (RocketEntity r : level.getEntitiesOfClass(RocketEntity.class, probe)) {
			if (blocksLanding(r == self, r.isLaunching(), r.isDescending())) {
				return true;
			}
		}
		return false;
	}

	/** Whether the entities of the chunk holding the block are loaded. */
	public static boolean entitiesReady(ServerLevel level, BlockPos block) {
		return level.areEntitiesLoaded(ChunkPos.pack(block));
	}

	/**
	 * Resolves a pod landing near {@code near}, used when the target is occupied. Without a flight,
	 * a bare flight into this level is assumed.
	 */
	public static LandingDecision podFallback(ServerLevel level, @Nullable Flight flight, BlockPos near) {
		// This path never updates lastLandingChunks, so that keeps the value from the last
		// resolve.
		TALLY.clear();
		// A bare flight has no return position and no station centre, so gather skips the station
		// branch and the return site.
		Flight f = flight != null ? flight : new Flight(level.dimension(), -1, "", null,
				Optional.empty(), false, null, -1, null);
		LandingContext context = gather(level, f, Set.of());
		LandingDecision decision = LandingResolver.podNear(context, near);
		TALLY.clear();
		DestinationTrace.log("landing pod fallback: target occupied");
		return decision;
	}

	/** Whether the target's block still matches its kind. */
	public static boolean targetPresent(ServerLevel level, PadKind kind, BlockPos block) {
		BlockState state = level.getBlockState(block);
		return switch (kind) {
			case DOCK -> state.getBlock() instanceof DockingRingBlock;
			case POD -> state.is(ModBlocks.LANDING_POD.get());
			default -> state.getBlock() instanceof RocketLaunchPadBlock;
		};
	}

	/** Terrain sampler for the pod search: caches columns and honours the arrival chunk budget. */
	private static final class LevelSampler implements PodSearch.Sampler {
		private final ServerLevel level;
		private final int voidFloorY;
		private final Map<Long, SiteSample> columns = new HashMap<>();
		private final List<int[]> inaccessible = new ArrayList<>(); // x, z, reserve radius
		private final List<BlockPos> padCentres = new ArrayList<>();
		private final List<BlockPos> podNodes = new ArrayList<>();
		private final List<BlockPos> standingPods = new ArrayList<>();
		private @Nullable LandingChunkBudget.Square square;

		LevelSampler(ServerLevel level, @Nullable ServerPlayer rider, int voidFloorY) {
			this.level = level;
			this.voidFloorY = voidFloorY;
			String riderId = rider != null ? rider.getUUID().toString() : "";
			boolean op = rider != null && StationRegistry.isOp(rider);
			if (isStation(level.dimension())) {
				for (StationRegistry.StationEntry entry : StationRegistry.get(level.getServer()).all()) {
					if (!StationAccess.canUse(entry.owner(), entry.members(), riderId, op)) {
						// Other players' stations reserve 48 blocks around their centre;
						// restricted pads below reserve 8.
						inaccessible.add(new int[] {entry.center().getX(), entry.center().getZ(), StationTarget.CLAIM_RADIUS});
					}
				}
			}
			String dim = PadRegistry.dimId(level.dimension());
			for (PadRecord record : RouteRegistry.get(level.getServer()).allPads()) {
				if (!record.dim().equals(dim)) continue;
				// A pad is usable when unowned, public, owned by the rider, or shared with the
				// rider.
				boolean usable = record.owner().isEmpty() || record.isPublic()
						|| record.owner().equals(riderId) || record.access().contains(riderId);
				if (!usable) {
					inaccessible.add(new int[] {record.pos().getX(), record.pos().getZ(), 8});
				}
			}
			for (PadRegistry.PadNode node : PadRegistry.get(level.getServer()).nodesIn(level.dimension())) {
				if (node.kind() == PadKind.POD) {
					podNodes.add(node.pos());
				} else {
					padCentres.add(node.centerOrPos());
				}
			}
		}

		/** Open the arrival budget and record which pods near the preferred site still stand. */
		@Override
		public void begin(BlockPos preferred) {
			// Cached columns depend on the budget square, so they are discarded whenever a new
			// square opens.
			var sq = LandingChunkBudget.podSquare(preferred);
			square = sq;
			columns.clear();
			standingPods.clear();
			int relevantReach = 56;
			for (BlockPos pod : podNodes) {
				if (LandingResolver.chebyshev(pod, preferred) > relevantReach) {
					continue;
				}
				int chunkX = pod.getX() >> 4;
				int chunkZ = pod.getZ() >> 4;
				boolean standing;
				if (sq.containsChunk(chunkX, chunkZ)) {
					touch(level, pod.getX(), pod.getZ());
					standing = level.getBlockState(pod).is(ModBlocks.LANDING_POD.get());
				} else if (level.hasChunk(chunkX, chunkZ)) {
					standing = level.getBlockState(pod).is(ModBlocks.LANDING_POD.get());
				} else {
					// Unloaded and outside the budget: assume the pod still stands.
					standing = true;
				}
				if (standing) {
					standingPods.add(pod);
				}
			}
		}

		private boolean inBudget(int x, int z) {
			var sq = square;
			// && binds tighter than ||: with no square everything is in budget; otherwise both
			// corners of the 5x5 footprint must lie inside it.
			return sq == null || sq.containsBlock(x - 2, z - 2)
					&& sq.containsBlock(x + 2, z + 2);
		}

		private static SiteSample unsuitable(BlockPos site) {
			// Every cell is marked unusable and the claim distance is the maximum, so the site
			// never wins.
			return new SiteSample(site, SiteSample.fill(SiteSample.FOOTPRINT, false),
					SiteSample.fill(SiteSample.FOOTPRINT, false), SiteSample.fill(SiteSample.BOX, false),
					false, Integer.MAX_VALUE, false, false, false);
		}

		@Override
		public SiteSample column(int x, int z) {
			// Y is fixed at 0 in the key, so there is one cached sample per column.
			return columns.computeIfAbsent(BlockPos.asLong(x, 0, z), key -> sampleColumn(x, z));
		}

		private SiteSample sampleColumn(int x, int z) {
			if (!inBudget(x, z)) {
				return unsuitable(new BlockPos(x, voidFloorY, z));
			}
			// A 5x5 footprint can span up to four chunks, so each corner's chunk is counted.
			touch(level, x - 2, z - 2);
			touch(level, x + 2, z + 2);
			touch(level, x - 2, z + 2);
			touch(level, x + 2, z - 2);
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			// A heightmap at the minimum Y means the column is empty, so the void floor is used
			// instead.
			if (y <= level.getMinY()) {
				y = voidFloorY;
			}
			BlockPos site = new BlockPos(x, y, z);
			BlockPos below = site.below();
			// The heightmap top sits on the pod, so the pod itself is checked one block below.
			if (level.getBlockState(below).is(ModBlocks.LANDING_POD.get())
					&& level.getBlockEntity(below) instanceof ReturnSiteBlockEntity pod && pod.isEmpty()
					&& !rocketOn(level, below, 0)) {
				// An empty pod with no rocket on it is offered for reuse as a ready site.
				return new SiteSample(below, SiteSample.fill(SiteSample.FOOTPRINT, true),
						SiteSample.fill(SiteSample.FOOTPRINT, false), SiteSample.fill(SiteSample.BOX, true),
						false, Integer.MAX_VALUE, false, false, true);
			}
			return at(site);
		}

		@Override
		public SiteSample at(BlockPos site) {
			if (!inBudget(site.getX(), site.getZ())) {
				return unsuitable(site);
			}
			// Cell i is (dz + 2) * 5 + (dx + 2) and clearance index h * 25 + i; the centre is i =
			// 12 and its top layer is 62.
			boolean[] floor = new boolean[SiteSample.FOOTPRINT];
			boolean[] forbidden = new boolean[SiteSample.FOOTPRINT];
			boolean[] clearance = new boolean[SiteSample.BOX];
			int i = 0;
			for (int dz = -2; dz <= 2; dz++) {
				for (int dx = -2; dx <= 2; dx++) {
					BlockPos under = site.offset(dx, -1, dz);
					BlockState state = level.getBlockState(under);
					floor[i] = state.isCollisionShapeFullBlock(level, under);
					forbidden[i] = forbiddenFloor(under, state);
					for (int h = 0; h < 3; h++) {
						BlockPos above = site.offset(dx, h, dz);
						BlockState body = level.getBlockState(above);
						clearance[h * 25 + i] = (body.isAir() || body.canBeReplaced())
								&& body.getFluidState().isEmpty() && level.getBlockEntity(above) == null;
					}
					i++;
				}
			}
			return new SiteSample(site, floor, forbidden, clearance, inStructure(site),
					claimDistance(site), overlapsPad(site), podNearby(site), false);
		}

		/** Probe the centre and four corners at two heights for a structure. */
		private boolean inStructure(BlockPos site) {
			StructureManager manager = level.structureManager();
			// The corner probes sit at two heights: opposite corners at the floor and the other
			// two two blocks up.
			BlockPos[] probes = new BlockPos[] {site, site.offset(2, 0, 2), site.offset(-2, 0, -2),
					site.offset(2, 2, -2), site.offset(-2, 2, 2)};
			for (BlockPos probe : probes) {
				for (Structure structure : manager.getAllStructuresAt(probe).keySet()) {
					if (manager.getStructureAt(probe, structure).isValid()) return true;
				}
			}
			return false;
		}

		/** Floor blocks a pod must not rest on: leaves, fluids, ice, powder snow, magma and block entities. */
		private boolean forbiddenFloor(BlockPos pos, BlockState state) {
			return state.is(BlockTags.LEAVES) || !state.getFluidState().isEmpty()
					|| state.is(BlockTags.ICE) || state.is(Blocks.POWDER_SNOW)
					|| state.is(Blocks.MAGMA_BLOCK) || level.getBlockEntity(pos) != null;
		}

		/** Distance to the nearest inaccessible claim footprint; terraformed ground counts as 0. */
		private int claimDistance(BlockPos site) {
			int best = Integer.MAX_VALUE;
			for (int[] claim : inaccessible) {
				// This is the Chebyshev distance minus the reserve radius, clamped at 0; a site 60
				// blocks from a station centre with a 48-block reserve gives 12. With no claims it
				// stays at the maximum.
				int d = Math.max(Math.abs(site.getX() - claim[0]), Math.abs(site.getZ() - claim[1])) - claim[2];
				best = Math.min(best, Math.max(0, d));
			}
			// Check the site and four corners around it for a terraform overlay.
			TerraformOverlayState overlay = TerraformOverlayState.get(level);
			// The overlay is probed at the site and at the four diagonal points 5 blocks out on
			// each axis.
			int r = 5;
			if (overlay.at(site).isPresent() || overlay.at(site.offset(r, 0, r)).isPresent()
					|| overlay.at(site.offset(-r, 0, r)).isPresent() || overlay.at(site.offset(r, 0, -r)).isPresent()
					|| overlay.at(site.offset(-r, 0, -r)).isPresent()) {
				best = 0;
			}
			return best;
		}

		private boolean overlapsPad(BlockPos site) {
			for (BlockPos centre : padCentres) {
				// A site overlaps a pad within 4 blocks horizontally and 3 vertically of its
				// centre.
				if (LandingResolver.chebyshev(centre, site) <= 4
						&& Math.abs(centre.getY() - site.getY()) <= 3) {
					return true;
				}
			}
			return false;
		}

		private boolean podNearby(BlockPos site) {
			// Without a square, begin has not run, and these block reads are not added to the
			// tally.
			if (square == null) {
				// Without a budget, check the pod blocks directly.
				for (BlockPos pod : podNodes) {
					// The site's own pod does not count as a nearby pod.
					if (!pod.equals(site) && LandingResolver.chebyshev(pod, site) < PodSiteRules.POD_SPACING
							&& level.getBlockState(pod).is(ModBlocks.LANDING_POD.get())) return true;
				}
				return false;
			}
			for (BlockPos pod : standingPods) {
				if (!pod.equals(site) && LandingResolver.chebyshev(pod, site) < PodSiteRules.POD_SPACING) return true;
			}
			return false;
		}
	}
}

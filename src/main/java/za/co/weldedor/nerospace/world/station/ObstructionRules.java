package za.co.weldedor.nerospace.world.station;

import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * Decides whether a module build may write into a cell, and grades a whole placement footprint
 * against sampled cells.
 */
public final class ObstructionRules {
	private ObstructionRules() {}

	/** What the world looks like at one cell (the live caller samples the level into this). */
	public record CellSample(boolean airOrReplaceable, boolean hasBlockEntity, boolean structureBlock) {
		public static final CellSample AIR = new CellSample(true, false, false);
	}

	/**
	 * Air or a replaceable block without a block entity is always writable; a station structure
	 * block is writable only inside the buildable union.
	 */
	public static boolean writable(CellSample sample, boolean inUnion) {
		// A replaceable block that holds a block entity does not pass here. It is writable only if
		// it also counts as structure inside the union.
		if (sample.airOrReplaceable() && !sample.hasBlockEntity()) return true;
		return sample.structureBlock() && inUnion;
	}

	/** Block ids that count as station structure. */
	public static final Set<String> STRUCTURE_BLOCKS = Set.of(
			"nerospace:station_floor", "nerospace:station_wall", "minecraft:glass",
			"minecraft:sea_lantern", "nerospace:rocket_launch_pad", "nerospace:hull_plating",
			"nerospace:hull_window", "nerospace:truss", "nerospace:solar_wing",
			"nerospace:docking_ring", "nerospace:gravity_plate", "nerospace:hydroponics_tray",
			"nerospace:telescope");

	/** Result of grading a footprint: how many cells are blocked and the first blocked one. */
	public record Result(int blocked, @Nullable BlockPos first) {
		public boolean clear() { return blocked == 0; }
		public @Nullable BlockPos first() { return first; }
	}

	/** Grade a placement footprint against a sampler. */
	public static Result scan(List<ModuleTemplates.Placement> cells,
			Function<BlockPos, CellSample> sampler,
			Predicate<BlockPos> inUnion) {
		int blocked = 0;
		BlockPos first = null;
		for (ModuleTemplates.Placement p : cells) {
			// Every cell is sampled, even after the first block. Duplicate positions are counted
			// once per entry.
			if (!writable(sampler.apply(p.pos()), inUnion.test(p.pos()))) {
				// The first blocked cell is taken in list order. An empty list gives blocked=0 and
				// a null first.
				if (first == null) first = p.pos();
				blocked++;
			}
		}
		// A null first together with blocked=0 means clear().
		return new Result(blocked, first);
	}
}

package za.co.weldedor.nerospace.world.station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * The deterministic module templates and the regions each module may mutate. Everything is computed
 * from the core position with {@link BlockPos#offset} arithmetic only (no Level), so the same cells
 * are produced wherever the templates are used.
 *
 * <p>The legacy core's box covers the core room and its walkway out to x=10; every other module
 * contributes its own box to the buildable union.
 */
public final class ModuleTemplates {

	/** Core room half-extent and wall height. */
	public static final int ROOM_R = 3;
	public static final int WALL_H = 4;
	/** Walkway length beyond the core's +X wall. */
	public static final int AIRLOCK_LEN = 4;

	private ModuleTemplates() {}

	/** Every kind of block a template places (AIR clears the cell). */
	public enum Cell {
		FLOOR, STATION_WALL, GLASS, LAMP, PLATING, WINDOW, TRUSS_X, TRUSS_Y, TRUSS_Z,
		SOLAR_WING, DOCK_RING, TRAY, PLATE, TELESCOPE, CORE, AIR
	}

	/** One template cell: the absolute position and the block to place there. */
	public record Placement(BlockPos pos, Cell cell) {}

	/** Inclusive absolute block bounds (AABB-ish, but BlockPos-precise). */
	public record Box(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		public boolean contains(BlockPos p) {
			return p.getX() >= minX && p.getX() <= maxX
					&& p.getY() >= minY && p.getY() <= maxY
					&& p.getZ() >= minZ && p.getZ() <= maxZ;
		}

		public boolean intersects(Box o) {
			return minX <= o.maxX && maxX >= o.minX
					&& minY <= o.maxY && maxY >= o.minY
					&& minZ <= o.maxZ && maxZ >= o.minZ;
		}

		/**
		 * Corners may be given in either order because min/max normalises them. For example, the
		 * -Z solar wing passes z 4*-1=-4 and 11*-1=-11, which becomes minZ=-11 and maxZ=-4.
		 */
		static Box rel(BlockPos c, int x0, int y0, int z0, int x1, int y1, int z1) {
			return new Box(
					c.getX() + Math.min(x0, x1), c.getY() + Math.min(y0, y1), c.getZ() + Math.min(z0, z1),
					c.getX() + Math.max(x0, x1), c.getY() + Math.max(y0, y1), c.getZ() + Math.max(z0, z1));
		}
	}

	// ---- anchors (deterministic from the kind) --------------------------------------------------

	/** The anchor of a module, relative to the core position {@code c}; the index picks the wing side. */
	public static BlockPos anchor(ModuleKind kind, int index, BlockPos c) {
		return switch (kind) {
			case CORE_LEGACY, CORE -> c;
			case DOCKING_RING -> c.offset(9, 0, 0);
			// The index-0 wing goes to -Z and any other index to +Z. The anchor is the first boom
			// cell, (0, 2, ±4).
			case SOLAR_WING -> c.offset(0, 2, index == 0 ? -4 : 4);
			case HABITAT_RING -> c.offset(-10, 0, 0);
			case HYDROPONICS_BAY -> c.offset(-10, 0, -8);
			case GRAVITY_DECK -> c.offset(-10, 0, 8);
			case OBSERVATORY -> c.offset(0, 6, 0);
		};
	}

	/** The module's oxygen cell: the anchor itself for the observatory, one above it otherwise. */
	public static BlockPos oxygenCell(ModuleKind kind, int index, BlockPos c) {
		BlockPos a = anchor(kind, index, c);
		// The observatory anchor is 6 above the core, the lowest window ring. Other anchors sit at
		// floor level, so their oxygen cell is one block up.
		return kind == ModuleKind.OBSERVATORY ? a : a.above();
	}

	// ---- buildable mutation regions (max-build union) --------------------------------------------

	/** The legacy core's box: the core room plus the walkway out to x=10. */
	public static Box legacyBox(BlockPos c) {
		// This box reaches past the walkway (x 4..7) to x=10, so it also covers the docking ring
		// cells. Y 0..5 spans from the floor to the lamp ceiling.
		return Box.rel(c, -3, 0, -3, 10, 5, 3);
	}

	public static Box box(ModuleKind kind, int index, BlockPos c) {
		// The wing side matches anchor() and the SOLAR_WING template: index 0 is -Z, and every
		// other index is +Z.
		int s = index == 0 ? -1 : 1; // wing side
		return switch (kind) {
			// The core room is ±3 plus the walkway (ROOM_R+AIRLOCK_LEN = 7). Y runs up to the
			// ceiling at 5.
			case CORE_LEGACY, CORE -> Box.rel(c, -3, 0, -3, 7, 5, 3);
			case DOCKING_RING -> Box.rel(c, 8, 0, -1, 10, 0, 1);
			case SOLAR_WING -> Box.rel(c, -1, 2, 4 * s, 1, 2, 11 * s);
			case HABITAT_RING -> Box.rel(c, -14, 0, -4, -4, 5, 4);
			case HYDROPONICS_BAY -> Box.rel(c, -13, 0, -11, -7, 3, -5);
			case GRAVITY_DECK -> Box.rel(c, -12, 0, 5, -8, 5, 10);
			case OBSERVATORY -> Box.rel(c, -2, 5, -2, 2, 9, 2);
		};
	}

	/** Every box the station may mutate: the legacy box plus each non-core module at every index. */
	public static List<Box> union(BlockPos c) {
		List<Box> out = new ArrayList<>();
		out.add(legacyBox(c));
		for (ModuleKind k : ModuleKind.values()) {
			// The legacy box already stands in for both core kinds, so their boxes are skipped.
			// Every index below maxCount is added, whether or not a module is built there.
			if (k == ModuleKind.CORE_LEGACY || k == ModuleKind.CORE) continue;
			for (int i = 0; i < k.maxCount(); i++) out.add(box(k, i, c));
		}
		return out;
	}

	public static boolean inUnion(BlockPos c, BlockPos p) {
		// The union is rebuilt on every call.
		for (Box b : union(c)) if (b.contains(p)) return true;
		return false;
	}

	// ---- templates ------------------------------------------------------------------------------

	/** The full deterministic template for one module (empty for the preserved legacy core). */
	public static List<Placement> template(ModuleKind kind, int index, BlockPos c) {
		List<Placement> out = new ArrayList<>();
		switch (kind) {
			// This list is immutable, unlike the ArrayList every other kind returns.
			case CORE_LEGACY -> { return Collections.emptyList(); }
			case CORE -> core(out, c);
			case DOCKING_RING -> {
				// 3x3 docking ring at the end of the walkway.
				for (int dx = 8; dx <= 10; dx++) for (int dz = -1; dz <= 1; dz++) put(out, c, dx, 0, dz, Cell.DOCK_RING);
			}
			case SOLAR_WING -> {
				int s = index == 0 ? -1 : 1;
				// The boom takes 8 cells along z. The panels below run z 5..10 at x=±1, which
				// fills the box's x -1..1.
				for (int k = 4; k <= 11; k++) put(out, c, 0, 2, k * s, Cell.TRUSS_Z); // solar boom
				for (int k = 5; k <= 10; k++) {
					put(out, c, -1, 2, k * s, Cell.SOLAR_WING);
					put(out, c, 1, 2, k * s, Cell.SOLAR_WING);
				}
			}
			case HABITAT_RING -> habitat(out, c);
			case HYDROPONICS_BAY -> hydroponics(out, c);
			case GRAVITY_DECK -> gravityDeck(out, c);
			case OBSERVATORY -> observatory(out, c);
		}
		return out;
	}

	private static void put(List<Placement> out, BlockPos c, int dx, int dy, int dz, Cell cell) {
		out.add(new Placement(c.offset(dx, dy, dz), cell));
	}

	private static void core(List<Placement> out, BlockPos c) {
		int r = ROOM_R;
		for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
			put(out, c, dx, 0, dz, (dx == 0 && dz == 0) ? Cell.CORE : Cell.FLOOR);
			// 5 ceiling lamps: one at the center and one over each (±2, ±2) cell.
			boolean light = (dx == 0 && dz == 0) || (Math.abs(dx) == 2 && Math.abs(dz) == 2);
			// The ceiling is at Y=5, one above the top wall row (WALL_H=4).
			put(out, c, dx, 5, dz, light ? Cell.LAMP : Cell.FLOOR);
			boolean edge = Math.abs(dx) == r || Math.abs(dz) == r;
			if (!edge) continue;
			boolean corner = Math.abs(dx) == r && Math.abs(dz) == r;
			for (int h = 1; h <= WALL_H; h++) {
				// The door opening lines up with the walkway, whose floor and walls span dz -1..1.
				boolean door = dx == r && dz == 0 && h <= 2; // the dock-facing +X exit
				// Corners and the bottom and top rows are solid. Only h=2..3 between corners is
				// glass.
				Cell ring = corner || h == 1 || h == WALL_H ? Cell.STATION_WALL : Cell.GLASS;
				put(out, c, dx, h, dz, door ? Cell.AIR : ring);
			}
		}
		// walkway out the +X door: 3 wide, ceiling at Y=3, a low wall topped with glass each side.
		for (int dx = r + 1; dx <= r + AIRLOCK_LEN; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				put(out, c, dx, 0, dz, Cell.FLOOR);
				put(out, c, dx, 3, dz, Cell.FLOOR);
			}
			put(out, c, dx, 1, -1, Cell.STATION_WALL);
			put(out, c, dx, 1, 1, Cell.STATION_WALL);
			put(out, c, dx, 2, -1, Cell.GLASS);
			put(out, c, dx, 2, 1, Cell.GLASS);
		}
	}

	private static void habitat(List<Placement> out, BlockPos c) {
		// doorway through the core's -X wall (Y=1..2 clear), a short corridor, then the big room.
		put(out, c, -3, 1, 0, Cell.AIR);
		put(out, c, -3, 2, 0, Cell.AIR);
		for (int dx = -5; dx <= -4; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				put(out, c, dx, 0, dz, Cell.FLOOR);
				put(out, c, dx, 3, dz, Cell.PLATING);
			}
			put(out, c, dx, 1, -1, Cell.PLATING);
			put(out, c, dx, 1, 1, Cell.PLATING);
			put(out, c, dx, 2, -1, Cell.WINDOW);
			put(out, c, dx, 2, 1, Cell.WINDOW);
		}
		for (int dx = -14; dx <= -6; dx++) for (int dz = -4; dz <= 4; dz++) {
			put(out, c, dx, 0, dz, Cell.FLOOR);
			// The lamps sit in the centre at (-10, 0) and at (-12 or -8, ±2).
			boolean lamp = (dx == -10 && dz == 0) || (Math.abs(dx + 10) == 2 && Math.abs(dz) == 2);
			put(out, c, dx, 5, dz, lamp ? Cell.LAMP : Cell.PLATING);
			boolean edge = dx == -14 || dx == -6 || Math.abs(dz) == 4;
			if (!edge) continue;
			boolean corner = (dx == -14 || dx == -6) && Math.abs(dz) == 4;
			for (int h = 1; h <= WALL_H; h++) {
				Cell ring = corner || h == 1 || h == WALL_H ? Cell.PLATING : Cell.WINDOW;
				if (dx == -6 && dz == 0 && h <= 2) ring = Cell.AIR;       // corridor doorway
				// This keeps the side-bay doorways at z=±4 sealed. The hydroponics and gravity
				// deck templates place AIR there to open them.
				if (dx == -10 && Math.abs(dz) == 4 && h <= 2) ring = Cell.PLATING; // bay door seal
				put(out, c, dx, h, dz, ring);
			}
		}
	}

	/** A one-cell connector between the habitat and a side bay at z=dz: floor, roof and side walls. */
	private static void connector(List<Placement> out, BlockPos c, int dz) {
		put(out, c, -10, 0, dz, Cell.FLOOR);
		put(out, c, -10, 3, dz, Cell.PLATING);
		for (int h = 1; h <= 2; h++) {
			put(out, c, -11, h, dz, Cell.PLATING);
			put(out, c, -9, h, dz, Cell.PLATING);
		}
	}

	private static void hydroponics(List<Placement> out, BlockPos c) {
		// door through the habitat's -Z wall, then the connector into the bay.
		put(out, c, -10, 1, -4, Cell.AIR);
		put(out, c, -10, 2, -4, Cell.AIR);
		// The connector at z=-5 fills the gap between the habitat wall at z=-4 and the bay wall at
		// z=-6.
		connector(out, c, -5);
		for (int dx = -13; dx <= -8; dx++) for (int dz = -11; dz <= -6; dz++) {
			// This is a 4x3 tray bed inside the 6x6 bay floor.
			boolean tray = dx >= -12 && dx <= -9 && dz >= -10 && dz <= -8;
			put(out, c, dx, 0, dz, tray ? Cell.TRAY : Cell.FLOOR);
			put(out, c, dx, 3, dz, Cell.WINDOW); // glass ceiling
			boolean edge = dx == -13 || dx == -8 || dz == -11 || dz == -6;
			if (!edge) continue;
			for (int h = 1; h <= 2; h++) {
				Cell ring = h == 1 ? Cell.PLATING : Cell.WINDOW;
				// Bay walls are only two high, so this clears the doorway at both h=1 and h=2.
				if (dx == -10 && dz == -6) ring = Cell.AIR; // door to the connector
				put(out, c, dx, h, dz, ring);
			}
		}
	}

	private static void gravityDeck(List<Placement> out, BlockPos c) {
		put(out, c, -10, 1, 4, Cell.AIR);
		put(out, c, -10, 2, 4, Cell.AIR);
		// The connector at z=5 bridges the habitat wall at z=4 and the deck wall at z=6.
		connector(out, c, 5);
		for (int dx = -12; dx <= -8; dx++) for (int dz = 6; dz <= 10; dz++) {
			boolean plate = dx >= -11 && dx <= -9 && dz >= 7 && dz <= 9; // 3x3 gravity plate
			put(out, c, dx, 0, dz, plate ? Cell.PLATE : Cell.FLOOR);
			put(out, c, dx, 5, dz, (dx == -10 && dz == 8) ? Cell.LAMP : Cell.PLATING);
			boolean edge = dx == -12 || dx == -8 || dz == 6 || dz == 10;
			if (!edge) continue;
			boolean corner = (dx == -12 || dx == -8) && (dz == 6 || dz == 10);
			for (int h = 1; h <= WALL_H; h++) {
				Cell ring = corner || h == 1 || h == WALL_H ? Cell.PLATING : Cell.WINDOW;
				if (dx == -10 && dz == 6 && h <= 2) ring = Cell.AIR; // door to the connector
				put(out, c, dx, h, dz, ring);
			}
		}
	}

	private static void observatory(List<Placement> out, BlockPos c) {
		// a 5x5 deck at Y=9 over a ring of windows (Y=6..8), the telescope at the deck's center.
		for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
			put(out, c, dx, 9, dz, (dx == 0 && dz == 0) ? Cell.TELESCOPE : Cell.PLATING);
			// Only the outer ring of the 5x5 gets windows: 16 cells × 3 levels = 48 WINDOW cells.
			if (Math.abs(dx) != 2 && Math.abs(dz) != 2) continue;
			for (int h = 6; h <= 8; h++) put(out, c, dx, h, dz, Cell.WINDOW);
		}
		// a support mast from just above the core floor up to Y=5.
		for (int h = 1; h <= 5; h++) put(out, c, 1, h, 1, Cell.TRUSS_Y);
	}

	/** Count of a cell kind in a template. */
	public static int count(List<Placement> template, Cell cell) {
		int n = 0;
		for (Placement p : template) if (p.cell() == cell) n++;
		return n;
	}
}

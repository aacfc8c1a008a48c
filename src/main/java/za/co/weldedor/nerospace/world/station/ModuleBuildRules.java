package za.co.weldedor.nerospace.world.station;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * Decides whether a station module may be built, and in which order refusals are
 * checked. The cheap checks (legacy core, index range, the module cap, the
 * dependency, the station class) come before the obstruction scan, which walks the
 * volume; the cost check comes last, after the ground is known clear.
 *
 * <p>An index that is already raised is not built again: it yields
 * {@link Verdict#REPAIR}, which refills its missing cells and spends nothing.</p>
 */
public final class ModuleBuildRules {

    // == Result codes =========================================================

    /** Built or repaired. */
    public static final int RESULT_OK = 0;
    /** Cannot afford the module. */
    public static final int RESULT_COST = 1;
    /** The station class cannot host it. */
    public static final int RESULT_CLASS = 2;
    /** The module cap is reached. */
    public static final int RESULT_MAX = 3;
    /** Not permitted to build. */
    public static final int RESULT_PERMISSION = 4;
    /** The volume is obstructed. */
    public static final int RESULT_OBSTRUCTED = 5;
    /** The dependency is not raised. */
    public static final int RESULT_REQUIRES = 6;
    /** The kind or index is invalid. */
    public static final int RESULT_INVALID = 7;
    /** No result. */
    public static final int RESULT_NONE = 0xF;

    /** What the planner concluded, before anything is read or written. */
    public enum Verdict {
        BUILD,
        /** The index is already raised; its missing cells are refilled. */
        REPAIR,
        /** A legacy core was requested, or one exists and a core was requested. */
        REFUSE_LEGACY,
        REFUSE_INDEX,
        REFUSE_MAX,
        REFUSE_REQUIRES,
        REFUSE_CLASS,
        REFUSE_OBSTRUCTED,
        REFUSE_COST;

        /**
         * REPAIR counts as success alongside BUILD, and every REFUSE_ verdict is a refusal.
         */
        public boolean refused() {
            return this != BUILD && this != REPAIR;
        }
    }

    /**
     * A plan to act on, or not act on. {@code placements} is what to write when the
     * verdict is not a refusal; {@code blocked} and {@code firstBlocked} describe the
     * obstruction a refusal names.
     */
    public record Plan(Verdict verdict, List<ModuleTemplates.Placement> placements,
            int blocked, @Nullable BlockPos firstBlocked) {

        /** The result code for this verdict. */
        public int resultCode() {
            // The switch covers every Verdict with no default, so a new constant will not compile
            // until it is mapped. REFUSE_LEGACY and REFUSE_INDEX share RESULT_INVALID.
            return switch (verdict) {
                case BUILD, REPAIR -> RESULT_OK;
                case REFUSE_LEGACY, REFUSE_INDEX -> RESULT_INVALID;
                case REFUSE_MAX -> RESULT_MAX;
                case REFUSE_REQUIRES -> RESULT_REQUIRES;
                case REFUSE_CLASS -> RESULT_CLASS;
                case REFUSE_OBSTRUCTED -> RESULT_OBSTRUCTED;
                case REFUSE_COST -> RESULT_COST;
            };
        }

        /** The first obstructing position a refusal names. */
        @Nullable
        public BlockPos firstBlocked() {
            return firstBlocked;
        }
    }

    private ModuleBuildRules() {}

    /**
     * Plan a build at {@code index} of {@code kind}.
     *
     * <p>If {@code (kind, index)} is already among {@code modules}, the plan is a
     * {@link Verdict#REPAIR} listing the template's non-air cells that are currently
     * air or replaceable and hold no block entity; no cost is checked. Otherwise the
     * refusal checks run in order, then the obstruction scan, then the cost.</p>
     *
     * @param costSatisfied whether the caller can pay for the module
     */
    public static Plan plan(List<ModuleEntry> modules, StationClass claimClass, ModuleKind kind,
            int index, BlockPos anchor,
            Function<BlockPos, ObstructionRules.CellSample> sample, boolean costSatisfied) {
        // This is checked before the index, so a legacy core is refused as REFUSE_LEGACY whatever
        // index is given.
        if (kind == ModuleKind.CORE_LEGACY) {
            return new Plan(Verdict.REFUSE_LEGACY, List.of(), 0, null);
        }
        // The legal range is 0 to maxCount - 1. For SOLAR_WING that is 0 or 1, and for every other
        // kind only 0.
        if (index < 0 || index >= kind.maxCount()) {
            return new Plan(Verdict.REFUSE_INDEX, List.of(), 0, null);
        }
        List<ModuleTemplates.Placement> placements = ModuleTemplates.template(kind, index, anchor);
        // The repair branch runs before the legacy, cap, dependency and class checks. An existing
        // module can therefore be repaired even when a fresh build of it would now be refused.
        if (find(modules, kind, index) != null) {
            // Repair, not build: only the empty cells are written, existing block
            // entities are left alone, and nothing is charged.
            List<ModuleTemplates.Placement> missing = new ArrayList<>();
            for (ModuleTemplates.Placement p : placements) {
                // AIR cells of the template are skipped, so a repair only fills cells and never
                // clears one.
                if (p.cell() == ModuleTemplates.Cell.AIR) {
                    continue;
                }
                ObstructionRules.CellSample cell = sample.apply(p.pos());
                // A cell holding a block entity is left untouched even when it reads as
                // replaceable.
                if (cell.airOrReplaceable() && !cell.hasBlockEntity()) {
                    missing.add(p);
                }
            }
            return new Plan(Verdict.REPAIR, missing, 0, null);
        }
        if (kind == ModuleKind.CORE && hasKind(modules, ModuleKind.CORE_LEGACY)) {
            // A station with a legacy core cannot also get an indexed core.
            return new Plan(Verdict.REFUSE_LEGACY, List.of(), 0, null);
        }
        // The limit is eight modules that count toward the cap. A kind that does not count, such
        // as a core, is never refused here.
        if (kind.countsTowardCap() && capCount(modules) >= 8) {
            return new Plan(Verdict.REFUSE_MAX, List.of(), 0, null);
        }
        ModuleKind req = kind.requires();
        // Any module of the required kind satisfies this, at any index, enabled or not.
        if (req != null && !hasKind(modules, req)) {
            return new Plan(Verdict.REFUSE_REQUIRES, List.of(), 0, null);
        }
        // OBSERVATORY is the only kind gated by station class.
        if (kind == ModuleKind.OBSERVATORY && !claimClass.traits().observatoryAllowed()) {
            return new Plan(Verdict.REFUSE_CLASS, List.of(), 0, null);
        }

        // The walk over the volume runs only after every cheap check has passed.
        ObstructionRules.Result scan = ObstructionRules.scan(placements, sample,
                p -> ModuleTemplates.inUnion(anchor, p));
        if (!scan.clear()) {
            // Only this refusal carries the blocked count and first position from the scan. Every
            // other plan reports 0 and null.
            return new Plan(Verdict.REFUSE_OBSTRUCTED, List.of(), scan.blocked(), scan.first());
        }
        // Cost is judged last, so a caller short of items still learns of an obstruction first.
        if (!costSatisfied) {
            return new Plan(Verdict.REFUSE_COST, List.of(), 0, null);
        }
        // A fresh build returns every template placement, AIR cells included.
        return new Plan(Verdict.BUILD, placements, 0, null);
    }

    private static @Nullable ModuleEntry find(List<ModuleEntry> modules, ModuleKind kind, int index) {
        for (ModuleEntry m : modules) {
            // The first entry matching both kind and index is returned.
            if (m.kind() == kind && m.index() == index) {
                return m;
            }
        }
        return null;
    }

    private static boolean hasKind(List<ModuleEntry> modules, ModuleKind kind) {
        for (ModuleEntry m : modules) {
            if (m.kind() == kind) {
                return true;
            }
        }
        return false;
    }

    private static int capCount(List<ModuleEntry> modules) {
        int n = 0;
        for (ModuleEntry m : modules) {
            if (m.kind().countsTowardCap()) {
                n++;
            }
        }
        return n;
    }

    /**
     * The first free index of {@code kind} on this station, or -1 when none is.
     */
    public static int nextIndex(List<ModuleEntry> modules, ModuleKind kind) {
        // Indices are tried from 0 upward, so a gap is filled first. For example, with only solar
        // wing 1 held, SOLAR_WING yields 0.
        for (int i = 0; i < kind.maxCount(); i++) {
            if (find(modules, kind, i) == null) {
                return i;
            }
        }
        return -1;
    }
}

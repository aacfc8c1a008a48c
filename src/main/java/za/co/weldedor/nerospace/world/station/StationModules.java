package za.co.weldedor.nerospace.world.station;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.progression.WorldsProgress;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModTags;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.world.OxygenField;
import za.co.weldedor.nerospace.world.OxygenFieldManager;
import za.co.weldedor.nerospace.world.station.block.SolarWingBlockEntity;

/**
 * Resolves each {@link ModuleKind}'s template cells to real block states, builds
 * modules, places the dock, and reports station status.
 */
public final class StationModules {

    /** Registry id of the Docking Ring block. */
    public static final Identifier DOCKING_RING_ID =
            Identifier.fromNamespaceAndPath("nerospace", "docking_ring");

    /** Pluggable dock placement. */
    @FunctionalInterface
    public interface DockPlacer {
        boolean place(ServerLevel level, BlockPos centre, Direction facing, @Nullable String name);
    }

    /**
     * Volatile so that a placer swapped in by other code is seen by every thread. It defaults to
     * the generic 3×3 placer.
     */
    private static volatile DockPlacer dockPlacer = StationModules::genericDockPlacer;

    private StationModules() {
    }

    /**
     * A null placer is ignored and the current one is kept.
     */
    public static void setDockPlacer(DockPlacer placer) {
        if (placer != null) {
            dockPlacer = placer;
        }
    }

    /** The resolved Docking Ring block, or null if the registry lacks it. */
    @Nullable
    public static Block dockingRingBlock() {
        return BuiltInRegistries.BLOCK.getOptional(DOCKING_RING_ID).orElse(null);
    }

    /**
     * Place the Docking Ring at {@code centre} through the {@link #dockPlacer} hook.
     * Returns false if the block is not registered, otherwise the placer's result.
     */
    public static boolean placeDock(ServerLevel level, BlockPos centre, @Nullable String nodeName) {
        // Checked here so that a custom placer is never called when the ring block is absent.
        if (dockingRingBlock() == null) {
            NerospaceCommon.LOGGER.warn("[Nerospace] Docking Ring block not registered; station dock skipped.");
            return false;
        }
        // The dock always faces east, whatever the station's layout.
        return dockPlacer.place(level, centre, Direction.EAST, nodeName);
    }

    private static boolean genericDockPlacer(ServerLevel level, BlockPos centre, Direction facing,
            @Nullable String nodeName) {
        Block ring = dockingRingBlock();
        if (ring == null) {
            return false;
        }
        // Fill the 3×3 around the centre, skipping cells that are occupied or already ring.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos p = centre.offset(dx, 0, dz);
                BlockState current = level.getBlockState(p);
                if (current.is(ring)) {
                    continue;
                }
                // Solid blocks and any cell holding a block entity are left in place, so the ring
                // can come out partial.
                if (!(current.isAir() || current.canBeReplaced()) || level.getBlockEntity(p) != null) {
                    continue;
                }
                // withValue leaves the state unchanged when the property is missing or the value
                // does not parse, so ring blocks without facing or part still get placed.
                BlockState state = withValue(ring.defaultBlockState(), "facing", facing.getSerializedName());
                state = withValue(state, "part", partName(dx, dz));
                // Flag 3 updates neighbours and sends the change to clients.
                level.setBlock(p, state, Block.UPDATE_ALL);
            }
        }
        // Success is judged by the centre cell alone; skipped outer cells do not make this false.
        return level.getBlockState(centre).is(ring);
    }

    /** Name of the ring part at offset (dx, dz) from the centre, e.g. "north_east". */
    static String partName(int dx, int dz) {
        // Negative Z is north. For example, partName(1, -1) gives "north_east", partName(-1, 0)
        // gives "west" and partName(0, 0) gives "center".
        String ns = dz < 0 ? "north" : dz > 0 ? "south" : "";
        String ew = dx > 0 ? "east" : dx < 0 ? "west" : "";
        if (ns.isEmpty() && ew.isEmpty()) {
            return "center";
        }
        return ns.isEmpty() ? ew : ew.isEmpty() ? ns : ns + "_" + ew;
    }

    private static BlockState withValue(BlockState state, String name, String value) {
        Property<?> property = state.getBlock().getStateDefinition().getProperty(name);
        return property == null ? state : setByName(state, property, value);
    }

    /**
     * The type parameter ties the parsed value to the property's own value type so that setValue
     * compiles.
     */
    private static <T extends Comparable<T>> BlockState setByName(BlockState state, Property<T> property,
            String value) {
        return property.getValue(value)
                .map(v -> state.setValue(property, v))
                .orElse(state);
    }

    // ---------------------------------------------------------------- placement

    /**
     * The concrete block state a template cell stands for, or null for cells placed
     * separately (the dock ring) or not placed here (the core).
     */
    @Nullable
    public static BlockState stateFor(ModuleTemplates.Cell cell) {
        // This is an exhaustive switch expression with no default, so adding a Cell constant
        // forces a case here.
        return switch (cell) {
            case FLOOR -> ModBlocks.STATION_FLOOR.get().defaultBlockState();
            case STATION_WALL -> ModBlocks.STATION_WALL.get().defaultBlockState();
            case GLASS -> Blocks.GLASS.defaultBlockState();
            case LAMP -> Blocks.SEA_LANTERN.defaultBlockState();
            case PLATING -> StationContent.HULL_PLATING.get().defaultBlockState();
            case WINDOW -> StationContent.HULL_WINDOW.get().defaultBlockState();
            case TRUSS_X -> StationContent.TRUSS.get().defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
            case TRUSS_Y -> StationContent.TRUSS.get().defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
            case TRUSS_Z -> StationContent.TRUSS.get().defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z);
            case SOLAR_WING -> StationContent.SOLAR_WING.get().defaultBlockState();
            case TRAY -> StationContent.HYDROPONICS_TRAY.get().defaultBlockState();
            case PLATE -> StationContent.GRAVITY_PLATE.get().defaultBlockState();
            case TELESCOPE -> StationContent.TELESCOPE.get().defaultBlockState();
            // AIR is placed explicitly, so template air cells clear whatever stood there.
            case AIR -> Blocks.AIR.defaultBlockState();
            // Returning null here tells callers to skip the cell. Dock cells go through placeDock
            // instead.
            case DOCK_RING, CORE -> null;
        };
    }

    // ---------------------------------------------------------------- sampling

    /** Read-only world sample of one cell for the obstruction rules. */
    public static ObstructionRules.CellSample sample(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Replaceable blocks count as air, matching the rule the dock placer uses.
        boolean air = state.isAir() || state.canBeReplaced();
        boolean be = level.getBlockEntity(pos) != null;
        // STRUCTURE_BLOCKS is matched against the full registry id string, namespace included.
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        return new ObstructionRules.CellSample(air, be, ObstructionRules.STRUCTURE_BLOCKS.contains(id));
    }

    // ---------------------------------------------------------------- build

    /**
     * Result of a build attempt: the result code (0 on success), the verdict, and
     * the first blocked position when the build was refused.
     */
    public record BuildOutcome(int resultCode, ModuleBuildRules.Verdict verdict, @Nullable BlockPos firstBlocked) {
    }

    /**
     * Build a module: load the chunks around the centre, check the payer's inventory
     * against the cost, plan via {@link ModuleBuildRules}, consume the items, place
     * the blocks, add the oxygen source for airtight kinds, and register the module.
     */
    public static BuildOutcome build(ServerLevel level, StationRegistry registry,
            StationRegistry.StationEntry entry, ModuleKind kind, int index, @Nullable ServerPlayer payer) {
        BlockPos centre = entry.center();
        // Chunks are loaded before planning so that the sampler reads real blocks rather than
        // unloaded ones.
        loadChunks(level, centre);

        // When there is no payer or the payer is in creative mode, inventory is null. The cost is
        // then neither checked nor charged.
        Inventory inventory = payer == null || payer.getAbilities().instabuild
                ? null : payer.getInventory();
        boolean costOk = inventory == null
                || ModuleCosts.satisfiable(kind, inventoryCounts(inventory));

        ModuleBuildRules.Plan plan = ModuleBuildRules.plan(entry.modules(), entry.stationClass(),
                kind, index, centre, p -> sample(level, p), costOk);
        // A refused plan returns before anything is consumed or placed.
        if (plan.verdict().refused()) {
            return new BuildOutcome(plan.resultCode(), plan.verdict(), plan.firstBlocked());
        }

        // Only a BUILD verdict charges the cost.
        if (plan.verdict() == ModuleBuildRules.Verdict.BUILD && inventory != null) {
            consume(inventory, ModuleCosts.of(kind));
        }

        // fresh is true only for a BUILD verdict. Other accepted verdicts place the template again
        // without charging or registering the module.
        place(level, entry, kind, plan.placements(), plan.verdict() == ModuleBuildRules.Verdict.BUILD);

        // The oxygen source is added on every accepted verdict, not only BUILD.
        if (kind.airtight()) {
            OxygenFieldManager.get(level).addSource(ModuleTemplates.oxygenCell(kind, index, centre));
        }
        if (plan.verdict() == ModuleBuildRules.Verdict.BUILD) {
            registry.addModule(entry.slot(), new ModuleEntry(
                    kind, index, ModuleTemplates.anchor(kind, index, centre)));
            WorldsProgress.stationModuleBuilt(kind.name().toLowerCase(Locale.ROOT),
                    entry.modules().size() + 1);
            WorldsProgress.stationModuleBuiltBy(payer);
        }
        // Every accepted verdict reports code 0 and no blocked position.
        return new BuildOutcome(ModuleBuildRules.RESULT_OK, plan.verdict(), null);
    }

    private static void place(ServerLevel level, StationRegistry.StationEntry entry, ModuleKind kind,
            List<ModuleTemplates.Placement> cells, boolean fresh) {
        // Dock cells are collected rather than placed, so one placeDock call covers them all after
        // both passes.
        boolean dock = false;
        // Pass 0 places everything except solar wings; pass 1 places only the solar wings.
        for (int pass = 0; pass < 2; pass++) {
            for (ModuleTemplates.Placement p : cells) {
                boolean late = p.cell() == ModuleTemplates.Cell.SOLAR_WING;
                // This skips solar wings in pass 0 and everything else in pass 1, so wings are
                // always placed after every other cell.
                if ((pass == 0) == late) {
                    continue;
                }
                if (p.cell() == ModuleTemplates.Cell.DOCK_RING) {
                    // Only a fresh build clears a launch pad standing in a dock cell.
                    if (fresh) {
                        BlockState here = level.getBlockState(p.pos());
                        // Only a launch pad with no block entity is cleared. Any other block in a
                        // dock cell stays for the dock placer to skip.
                        if (!here.isAir() && level.getBlockEntity(p.pos()) == null
                                && here.is(ModBlocks.ROCKET_LAUNCH_PAD.get())) {
                            level.setBlock(p.pos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }
                    dock = true;
                    continue;
                }
                BlockState state = stateFor(p.cell());
                if (state == null) {
                    continue;
                }
                level.setBlock(p.pos(), state, Block.UPDATE_ALL);
            }
        }
        if (dock) {
            // The dock is always anchored at DOCKING_RING index 0 of the station centre, whichever
            // module contained the dock cells.
            placeDock(level, ModuleTemplates.anchor(ModuleKind.DOCKING_RING, 0, entry.center()),
                    entry.name() + " Dock");
        }
    }

    /** Load the 3×3 chunks around the centre. */
    public static void loadChunks(ServerLevel level, BlockPos centre) {
        // Offsets of -16, 0 and +16 hit the centre chunk and each neighbour. For example, x = 100
        // gives x values 84, 100 and 116, which are chunks 5, 6 and 7.
        for (int x = centre.getX() - 16; x <= centre.getX() + 16; x += 16) {
            for (int z = centre.getZ() - 16; z <= centre.getZ() + 16; z += 16) {
                level.getChunk(x >> 4, z >> 4);
            }
        }
    }

    /** Player-inventory item counts by item id. */
    public static Map<String, Integer> inventoryCounts(Inventory inventory) {
        // Counts from several stacks of one item are summed under the item's full registry id.
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                counts.merge(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(),
                        stack.getCount(), Integer::sum);
            }
        }
        return counts;
    }

    /**
     * Items are taken in slot order until each cost is met. If the inventory holds too few,
     * everything matching is taken without error, so callers check satisfiable first.
     */
    private static void consume(Inventory inventory, Map<String, Integer> cost) {
        for (Map.Entry<String, Integer> e : cost.entrySet()) {
            int left = e.getValue();
            for (int i = 0; i < inventory.getContainerSize() && left > 0; i++) {
                ItemStack stack = inventory.getItem(i);
                if (stack.isEmpty()) {
                    continue;
                }
                if (!BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(e.getKey())) {
                    continue;
                }
                int take = Math.min(left, stack.getCount());
                stack.shrink(take);
                left -= take;
            }
        }
        // Marks the inventory changed once, after all the stacks have shrunk.
        inventory.setChanged();
    }

    /**
     * A station with no core module but a station core block at its centre gets a
     * CORE_LEGACY module there, plus an oxygen source if its room has none. Returns
     * true when the module was added.
     */
    public static boolean ensureLegacyCore(ServerLevel level, StationRegistry registry,
            StationRegistry.StationEntry entry) {
        // Either core kind counts as a core, so a station is never given a second one.
        if (entry.hasModule(ModuleKind.CORE_LEGACY) || entry.hasModule(ModuleKind.CORE)) {
            return false;
        }
        if (!level.getBlockState(entry.center()).is(ModBlocks.STATION_CORE.get())) {
            return false;
        }
        OxygenFieldManager oxygen = OxygenFieldManager.get(level);
        // The source is added only if none is near, so a room that already has one does not get
        // another.
        if (!roomHasSource(oxygen, entry.center())) {
            oxygen.addSource(ModuleTemplates.oxygenCell(ModuleKind.CORE_LEGACY, 0, entry.center()));
        }
        return registry.addModule(entry.slot(), new ModuleEntry(
                ModuleKind.CORE_LEGACY, 0, entry.center()));
    }

    /** True if an oxygen source lies within 2 blocks horizontally of the centre and
     * at most 4 blocks above it. */
    static boolean roomHasSource(OxygenFieldManager oxygen, BlockPos centre) {
        // Because the test is a strict "< 3", r = 3 allows offsets of up to 2 blocks. For example,
        // dx = 2 passes and dx = 3 fails. Y must be between centre and centre + 4 inclusive.
        int r = 3;
        for (long packed : oxygen.sourceCells()) {
            BlockPos p = BlockPos.of(packed);
            if (Math.abs(p.getX() - centre.getX()) < r
                    && Math.abs(p.getZ() - centre.getZ()) < r
                    && p.getY() >= centre.getY() && p.getY() <= centre.getY() + 4) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- readouts

    /** {@code [pressurised, total]} over the airtight modules; pressurised means the
     * oxygen cell is breathable and the hull is sealed. Query only. */
    public static int[] pressurised(ServerLevel level, StationRegistry.StationEntry entry) {
        // Reads only; nothing is added to or changed in the oxygen field.
        OxygenFieldManager oxygen = OxygenFieldManager.get(level);
        int sealed = 0;
        int total = 0;
        for (ModuleEntry m : entry.modules()) {
            if (!m.kind().airtight()) {
                continue;
            }
            total++;
            BlockPos cell = ModuleTemplates.oxygenCell(m.kind(), m.index(), entry.center());
            if (oxygen.isBreathable(cell) && hullSealed(level, m, entry.center())) {
                sealed++;
            }
        }
        return new int[] {sealed, total};
    }

    private static boolean hullSealed(ServerLevel level, ModuleEntry m, BlockPos centre) {
        if (m.kind() == ModuleKind.CORE_LEGACY) {
            return true; // legacy cores have no template hull to check
        }
        for (ModuleTemplates.Placement p : ModuleTemplates.template(m.kind(), m.index(), centre)) {
            ModuleTemplates.Cell c = p.cell();
            // Only plating and window cells decide the seal; every other cell is ignored.
            if (c != ModuleTemplates.Cell.PLATING && c != ModuleTemplates.Cell.WINDOW) {
                continue;
            }
            BlockState state = level.getBlockState(p.pos());
            // Blocks tagged as oxygen-sealing count as sealed too.
            if (!state.is(ModTags.Blocks.OXYGEN_SEALING) && !OxygenField.isAirtight(state)) {
                return false;
            }
        }
        return true;
    }

    /** Sum of the outputs of the loaded solar wings in the station's Solar Wing modules. */
    public static int power(ServerLevel level, StationRegistry.StationEntry entry) {
        int total = 0;
        for (ModuleEntry m : entry.modules()) {
            if (m.kind() != ModuleKind.SOLAR_WING) {
                continue;
            }
            for (ModuleTemplates.Placement p : ModuleTemplates.template(m.kind(), m.index(), entry.center())) {
                // Unloaded wings count as zero. Checking isLoaded first also keeps this readout
                // from loading their chunks.
                if (p.cell() != ModuleTemplates.Cell.SOLAR_WING || !level.isLoaded(p.pos())) {
                    continue;
                }
                if (level.getBlockEntity(p.pos()) instanceof SolarWingBlockEntity wing) {
                    total += wing.output();
                }
            }
        }
        return total;
    }

    /** Oxygen-cell positions of all airtight modules. */
    public static List<BlockPos> oxygenCells(StationRegistry.StationEntry entry) {
        // The positions follow the order of entry.modules(), and modules that are not airtight are
        // skipped.
        List<BlockPos> out = new ArrayList<>();
        for (ModuleEntry m : entry.modules()) {
            if (m.kind().airtight()) {
                out.add(ModuleTemplates.oxygenCell(m.kind(), m.index(), entry.center()));
            }
        }
        return out;
    }
}

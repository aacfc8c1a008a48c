/*
 * Builds the station's core room, walkway and landing pad around a centre, placing blocks only
 * into air cells that no built module owns. build loads the chunks and finds the registry entry
 * centred exactly on the position. It reserves the cells of every non-core module, then fills the
 * core template. Without a docking ring it also fills a 3×3 pad and registers it in PadRegistry if
 * no node is there. It then records the legacy core. The pad blocks use defaultBlockState, so
 * CONTROLLER stays false and they carry no block entity.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.station.ModuleEntry;
import za.co.weldedor.nerospace.world.station.ModuleKind;
import za.co.weldedor.nerospace.world.station.ModuleTemplates;
import za.co.weldedor.nerospace.world.station.StationModules;

/**
 * The station's original structure around its core: the core room with the core block at the
 * centre, the walkway out of its +X door, and a 3×3 launch pad at the walkway's end, registered as
 * {@value #LANDING_NAME}. The pad stands in the cells a docking ring later takes over.
 *
 * <p>{@link #build} runs on every arrival, so it only fills cells that are air: it never replaces a
 * block, never writes into the cells of the station's built modules, and places no pad once the
 * station has a docking ring.
 */
public final class StationStructure {

    /** The name the station's launch pad is registered under. */
    public static final String LANDING_NAME = "Station Landing";

    /**
     * Static helpers only; never instantiated.
     */
    private StationStructure() {}

    /** The centre of the station's launch pad: the docking ring's anchor, 9 blocks east of the core. */
    public static BlockPos padCenter(BlockPos centre) {
        return ModuleTemplates.anchor(ModuleKind.DOCKING_RING, 0, centre);
    }

    /** Builds, or fills back in, the core room, walkway and launch pad around {@code centre}. */
    public static void build(ServerLevel level, BlockPos centre) {
        // Chunks around the centre are loaded before any block is read or placed.
        StationModules.loadChunks(level, centre);
        StationRegistry registry = StationRegistry.get(level.getServer());
        // Only the station dimension holds registry entries.
        StationRegistry.StationEntry entry = ModDimensions.STATION_LEVEL.equals(level.dimension())
                ? entryAt(registry, centre) : null;

        // Cells owned by the built modules (a habitat's doorway through the core wall, the
        // observatory mast, the docking ring) are left to those modules.
        Set<BlockPos> reserved = new HashSet<>();
        // With no entry (another dimension, or no station centred exactly here), nothing is
        // reserved and every template cell may be filled.
        if (entry != null) {
            for (ModuleEntry m : entry.modules()) {
                // Core cells are skipped because the core template below is what this method
                // places itself.
                if (m.kind() == ModuleKind.CORE || m.kind() == ModuleKind.CORE_LEGACY) continue;
                for (ModuleTemplates.Placement p : ModuleTemplates.template(m.kind(), m.index(), centre)) {
                    reserved.add(p.pos());
                }
            }
        }

        for (ModuleTemplates.Placement p : ModuleTemplates.template(ModuleKind.CORE, 0, centre)) {
            // The CORE cell gets the station core block; other cells come from stateFor, which may
            // give null or air, and fill skips both.
            BlockState state = p.cell() == ModuleTemplates.Cell.CORE
                    ? ModBlocks.STATION_CORE.get().defaultBlockState()
                    : StationModules.stateFor(p.cell());
            fill(level, p.pos(), state, reserved);
        }

        // Once a docking ring is recorded, its cells replace the pad, so no pad is laid.
        boolean ring = entry != null && entry.hasModule(ModuleKind.DOCKING_RING);
        if (!ring) {
            BlockPos pad = padCenter(centre);
            // The default state keeps CONTROLLER false, giving a plain pad with no controller
            // block entity.
            BlockState padState = ModBlocks.ROCKET_LAUNCH_PAD.get().defaultBlockState();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Nine cells at the anchor's height, one to each side on X and Z.
                    fill(level, pad.offset(dx, 0, dz), padState, reserved);
                }
            }
            PadRegistry pads = PadRegistry.get(level.getServer());
            // The same registration the arrival check restores when the node has gone missing.
            if (pads.at(level.dimension(), pad) == null
                    && level.getBlockState(pad).getBlock() instanceof RocketLaunchPadBlock) {
                pads.register(LANDING_NAME, level.dimension(), pad);
            }
        }

        // A station standing on its core block gets that core recorded as its legacy core, with
        // the room's oxygen source.
        if (entry != null) {
            // Runs after the pad, with the same entry that was found at the start.
            StationModules.ensureLegacyCore(level, registry, entry);
        }
    }

    /** Places {@code state} only into an air cell that no module owns. */
    private static void fill(ServerLevel level, BlockPos pos, @Nullable BlockState state, Set<BlockPos> reserved) {
        // Template AIR cells (the door) and cells without a block of their own are skipped too.
        if (state == null || state.isAir() || reserved.contains(pos)) return;
        // An occupied cell is left as it is, whatever is in it, which makes repeated builds
        // harmless.
        if (!level.getBlockState(pos).isAir()) return;
        // UPDATE_ALL notifies neighbours and sends the change to clients.
        level.setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** The station centred exactly on {@code centre}, if any. */
    @Nullable
    private static StationRegistry.StationEntry entryAt(StationRegistry registry, BlockPos centre) {
        // Matches only an exact centre, unlike the claim-box search in StationRegistry.entryAt.
        for (StationRegistry.StationEntry e : registry.all()) {
            if (e.center().equals(centre)) return e;
        }
        return null;
    }
}

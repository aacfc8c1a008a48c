package za.co.weldedor.nerospace.world.station;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;
import za.co.weldedor.nerospace.world.station.block.TelescopeBlock;

/**
 * Observatory runtime for a station's Telescope: works out how many reveals
 * a scan from the station should grant and keeps the telescope's dormant
 * state in line with the station class.
 */
public final class StationObservatory {

    private StationObservatory() {}

    /**
     * How many reveals this player's scan should grant (0 = none). The
     * player must stand inside a station claim they may use, and that
     * station must have an observatory module.
     */
    public static int revealFor(ServerPlayer player) {
        if (player.level() instanceof ServerLevel level && ModDimensions.STATION_LEVEL.equals(level.dimension())) {
            StationRegistry registry = StationRegistry.get(level.getServer());
            StationRegistry.StationEntry entry = registry.entryAt(level.dimension(), player.blockPosition());
            // A nearby entry is not enough; the player must also stand inside its claim box.
            if (entry == null || !StationRegistry.inClaimBox(entry, player.blockPosition())) {
                return 0;
            }
            // The module check repeats in revealCount because revealCount can also be called
            // without a player.
            if (!entry.hasModule(ModuleKind.OBSERVATORY) || !StationRegistry.canUse(entry, player)) {
                return 0;
            }
            return revealCount(level, entry);
        }
        return 0;
    }

    /** The observatory's own gates: module present, a telescope mounted
     * three blocks above the module anchor, then the reveal count from the
     * void crystals stacked above the station center. */
    public static int revealCount(ServerLevel level, StationRegistry.StationEntry entry) {
        if (!entry.hasModule(ModuleKind.OBSERVATORY)) {
            return 0;
        }
        // This position must stay the same as in syncTelescope: the observatory anchor at index 0,
        // then three blocks up.
        BlockPos scope = ModuleTemplates.anchor(ModuleKind.OBSERVATORY, 0, entry.center()).above(3);
        // An unloaded telescope position counts as no telescope, so the scan grants nothing.
        if (!level.isLoaded(scope) || !(level.getBlockState(scope).getBlock() instanceof TelescopeBlock)) {
            return 0;
        }
        // Research comes from the station class's observatory allowance.
        boolean research = entry.stationClass().traits().observatoryAllowed();
        // Count loaded void crystals in the 16 blocks from y+10 to y+25
        // above the station center.
        int crystals = 0;
        // dy 0..15 covers y+10..y+25. Unloaded or non-crystal positions are skipped rather than
        // ending the count, so crystals above a gap still count.
        for (int dy = 0; dy < ObservatoryRules.RANGE; dy++) {
            BlockPos p = entry.center().above(ObservatoryRules.START_DY + dy);
            if (level.isLoaded(p) && level.getBlockState(p).is(NyxaraContent.VOID_CRYSTAL.get())) {
                crystals++;
            }
        }
        return ObservatoryRules.revealCount(crystals, research);
    }

    /** Keeps the telescope's dormant state in line with whether the station
     * class allows an observatory. */
    public static void syncTelescope(ServerLevel level, StationRegistry.StationEntry entry) {
        if (!entry.hasModule(ModuleKind.OBSERVATORY)) {
            return;
        }
        BlockPos scope = ModuleTemplates.anchor(ModuleKind.OBSERVATORY, 0, entry.center()).above(3);
        if (!level.isLoaded(scope)) {
            return;
        }
        BlockState state = level.getBlockState(scope);
        if (!(state.getBlock() instanceof TelescopeBlock)) {
            return;
        }
        boolean dormant = !entry.stationClass().traits().observatoryAllowed();
        // Writes only when the value differs, so repeated syncs cause no block updates.
        if (state.getValue(TelescopeBlock.DORMANT) != dormant) {
            level.setBlockAndUpdate(scope, state.setValue(TelescopeBlock.DORMANT, dormant));
        }
    }
}

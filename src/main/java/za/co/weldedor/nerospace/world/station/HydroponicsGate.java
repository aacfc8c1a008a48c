package za.co.weldedor.nerospace.world.station;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

import za.co.weldedor.nerospace.block.rules.HydroRules;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.world.OxygenManager;

/**
 * Whether a crop on a hydroponics tray may grow this tick.
 *
 * <p>Crops not standing on a {@link StationContent#HYDROPONICS_TRAY} are never gated.
 * A tray crop needs a {@link StationContent#HULL_WINDOW} within three blocks above the
 * tray and breathable air at the crop; those rules live in
 * {@link za.co.weldedor.nerospace.block.rules.HydroRules}. If the tray lies inside a
 * station's claim box, that station class's hydroponics multiplier is rolled against;
 * otherwise the multiplier is 1.0.</p>
 */
public final class HydroponicsGate {
    private HydroponicsGate() {}

    /** @return true when the crop may advance this tick */
    public static boolean allowsGrowth(ServerLevel level, BlockPos cropPos, RandomSource random) {
        // The tray is the block directly under the crop. A crop on anything else returns true
        // before any window, air or station lookup.
        BlockPos tray = cropPos.below();
        if (!level.getBlockState(tray).is(StationContent.HYDROPONICS_TRAY.get())) {
            // Not a hydroponics crop; growth is not restricted here.
            return true;
        }

        boolean window = false;
        // Scans the three cells tray+1 to tray+3 and stops at the first hull window found.
        for (int dy = 1; dy <= HydroRules.WINDOW_RANGE; dy++) {
            if (level.getBlockState(tray.above(dy)).is(StationContent.HULL_WINDOW.get())) {
                window = true;
                break;
            }
        }
        // Window and air are judged before the station lookup, so a crop that fails them never
        // consumes a random roll.
        if (!HydroRules.canGrow(window, OxygenManager.isBreathableAt(level, cropPos))) {
            return false;
        }

        StationRegistry.StationEntry entry =
                StationRegistry.get(level.getServer()).entryAt(level.dimension(), tray);
        // Finding an entry is not enough: the tray must also lie in that entry's claim box, else
        // the neutral 1.0 applies. The roll passed on comes from nextDouble and lies in [0, 1).
        double multiplier = entry != null && StationRegistry.inClaimBox(entry, tray)
                ? entry.stationClass().traits().hydroponicsMultiplier() : 1.0;
        return HydroRules.classAllows(multiplier, random.nextDouble());
    }
}

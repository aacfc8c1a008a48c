package za.co.weldedor.nerospace.world.station;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.StationRegistry;

/**
 * Tempo runtime for the Star Guide: a player inside a station claim they
 * may use gets that station class's star-guide speed as a time factor.
 */
public final class StationTempo {

    private StationTempo() {}

    /** The station tempo multiplier at {@code player}'s position
     * ({@code 1.0} anywhere outside a usable station claim). */
    public static double factor(ServerPlayer player) {
        if (player.level() instanceof ServerLevel level && ModDimensions.STATION_LEVEL.equals(level.dimension())) {
            StationRegistry.StationEntry entry =
                    StationRegistry.get(level.getServer()).entryAt(level.dimension(), player.blockPosition());
            // Same gate as observatory reveals: an entry at this position, the player inside its
            // claim box, and allowed to use it.
            if (entry != null
                    && StationRegistry.inClaimBox(entry, player.blockPosition())
                    && StationRegistry.canUse(entry, player)) {
                return entry.stationClass().traits().starGuideSpeed();
            }
        }
        return 1.0;
    }

    /** Scales elapsed ticks by the factor, rounded up. The factor is
     * clamped to at least 1 and negative deltas count as 0, so the result
     * never goes backwards. */
    public static long advance(long deltaTicks, double factor) {
        // For example, factor 1.5 and delta 3 give ceil(4.5) = 5. Factor 0.5 with delta 3 gives 3.
        // A delta of -2 gives 0.
        return (long) Math.ceil(Math.max(1.0, factor) * Math.max(0L, deltaTicks));
    }
}

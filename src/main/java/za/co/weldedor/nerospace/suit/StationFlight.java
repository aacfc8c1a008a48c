package za.co.weldedor.nerospace.suit;

import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.rocket.StationRegistry;

/**
 * The no-flight zone: a station can deny suit flight to players inside it.
 */
public final class StationFlight {
    private StationFlight() {}

    /** Whether the station at {@code player}'s position denies suit flight.
     *  Off-station (or without a server) is never denied. */
    public static boolean denied(ServerPlayer player) {
        if (player == null) return false;
        net.minecraft.server.MinecraftServer server = player.level().getServer();
        // Without a server there is no registry to consult, so flight is allowed.
        if (server == null) return false;
        StationRegistry registry = StationRegistry.get(server);
        StationRegistry.StationEntry entry = registry.entryAt(
            player.level().dimension(), player.blockPosition());
        // A position outside every station gives a null entry, which allows flight.
        return entry != null && entry.suitFlightDenied();
    }
}

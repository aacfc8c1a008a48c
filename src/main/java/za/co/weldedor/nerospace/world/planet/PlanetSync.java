/*
 * Sends each online player the planet clock and weather snapshot on the first tick their dimension
 * differs from the one recorded for them, so clients refresh once per dimension change rather than
 * every tick.
 */
package za.co.weldedor.nerospace.world.planet;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Per-player planet sync: clock + weather snapshot whenever a player's
 * dimension changes.
 */
public final class PlanetSync {
    private static final Map<ServerPlayer, ResourceKey<Level>> LAST = new WeakHashMap<>();

    private PlanetSync() {
    }

    public static synchronized void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ResourceKey<Level> dim = player.level().dimension();
            // A player with no entry yet gives null here, so the first tick after joining also
            // syncs.
            if (!dim.equals(LAST.get(player))) {
                LAST.put(player, dim);
                PlanetClock.syncTo(player);
                PlanetWeather.syncTo(player);
            }
        }
    }
}

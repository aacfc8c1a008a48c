package za.co.weldedor.nerospace.network;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.StationRegistry;

/**
 * Pushes a player's station list ({@link StationSyncPayload}) on demand and whenever the player
 * enters {@link ModDimensions#STATION_LEVEL}.
 */
public final class StationListSync {

    /**
     * Weak keys let a player's entry drop once the ServerPlayer object is no longer referenced
     * elsewhere.
     */
    private static final Map<ServerPlayer, ResourceKey<Level>> LAST_DIM = new WeakHashMap<>();

    private StationListSync() {}

    /** Sends the player's current station list; does nothing without a server. */
    public static void send(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        // Without a server there is no registry to read, so nothing is sent.
        if (server == null) return;
        ModNetwork.sendToPlayer(player, StationSyncPayload.of(StationRegistry.get(server), player));
    }

    /**
     * Records the player's dimension and sends the station list on the tick they enter the
     * station level.
     */
    public static void tick(ServerPlayer player) {
        ResourceKey<Level> now = player.level().dimension();
        // put returns the previous dimension, or null on a player's first tick. A player whose
        // first tick is in the station level therefore gets the list right away.
        ResourceKey<Level> before = LAST_DIM.put(player, now);
        if (entered(before, now, ModDimensions.STATION_LEVEL)) {
            send(player);
        }
    }

    /**
     * Whether {@code now} is {@code target} and {@code before} was not — i.e. this is the moment
     * the player crossed into the target. Generic over the key type so it can be tested without
     * {@link Level} instances.
     */
    public static <T> boolean entered(@Nullable T before, T now, T target) {
        // A null before counts as "not the target". Staying inside the target (before equals now)
        // returns false, so the list is sent once per entry.
        return target.equals(now) && !now.equals(before);
    }
}

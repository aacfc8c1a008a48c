package za.co.weldedor.nerospace.rocket;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Where crew come down: a bounded table of pending landing spots, keyed by player, applied the
 * next time that player joins.
 */
public final class CrewLanding {

    /** The most spots kept at once; the oldest is dropped beyond this. */
    public static final int MAX_ENTRIES = 256;

    /** A point to come down on, in a named dimension. */
    public record Spot(ResourceKey<Level> dimension, BlockPos pos) {
    }

    /**
     * The pending spot for each player. Insertion order is eviction order, and every write
     * removes before adding, so the oldest entry is the one dropped.
     */
    private static final Map<UUID, Spot> SPOTS = new LinkedHashMap<>();

    /** The server the spots belong to, held weakly so it is only compared, never kept alive. */
    private static WeakReference<java.lang.Object> boundTo = new WeakReference<>(null);

    private CrewLanding() {
    }

    /**
     * Clear the table if it belongs to a different server, so one server's spots never reach
     * players of another.
     *
     * @param server the current server; {@code null} is ignored
     */
    public static synchronized void bindTo(@Nullable java.lang.Object server) {
        // The server is compared by identity. Once the old server is collected the reference reads
        // null, so any new server clears the table.
        if (server != null && boundTo.get() != server) {
            SPOTS.clear();
            boundTo = new WeakReference<>(server);
        }
    }

    /** Remember a spot for {@code player}, replacing any earlier one and bounding the table. */
    public static synchronized void remember(UUID player, ResourceKey<Level> dimension, BlockPos pos) {
        // Removing first moves a returning player to the newest position, because a plain put on
        // an existing key keeps its old place in the order.
        SPOTS.remove(player);
        // The spot is stored immutable so a mutable position passed in cannot change it later.
        SPOTS.put(player, new Spot(dimension, pos.immutable()));
        while (SPOTS.size() > MAX_ENTRIES) {
            // The first key in insertion order is the oldest.
            UUID oldest = SPOTS.keySet().iterator().next();
            SPOTS.remove(oldest);
        }
    }

    /** Remove and return {@code player}'s spot, if any. */
    public static synchronized @Nullable Spot take(UUID player) {
        return SPOTS.remove(player);
    }

    /** Drop {@code player}'s spot without applying it; true if there was one. */
    public static synchronized boolean forget(UUID player) {
        return SPOTS.remove(player) != null;
    }

    /** True when {@code player} has a pending spot. */
    public static synchronized boolean holds(UUID player) {
        return SPOTS.containsKey(player);
    }

    /** Test access: the number of pending spots. */
    static synchronized int size() {
        return SPOTS.size();
    }

    /**
     * Apply a pending spot on join. The spot is taken either way, but the player is only moved
     * when not riding anything and already in the spot's dimension.
     */
    public static void onJoin(ServerPlayer player) {
        // Binding happens before taking, so a spot remembered on another server is cleared rather
        // than applied.
        bindTo(player.level().getServer());
        // The spot is taken before the checks, so one that cannot apply now is discarded rather
        // than kept for a later join.
        Spot spot = take(player.getUUID());
        if (spot == null || player.isPassenger() || !spot.dimension().equals(player.level().dimension())) return;
        ServerLevel level = player.level();
        // Adding half a block on X and Z stands the player in the centre of the block.
        player.teleportTo(level, spot.pos().getX() + 0.5, spot.pos().getY(), spot.pos().getZ() + 0.5,
                Set.of(), player.getYRot(), player.getXRot(), true);
        // Fall distance is cleared so the move does not carry earlier falling into the landing.
        player.resetFallDistance();
    }
}

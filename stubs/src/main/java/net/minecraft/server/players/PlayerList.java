// Stand-in for Minecraft's PlayerList (not served by any registry), written from the mod's callers.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players connected to a server, in join order. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Registers a joined player; the caller also adds it to its level. */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    /** A player logs in: listed, put in its level, then Fabric's join event (a mixin in the game). */
    public void placeNewPlayer(ServerPlayer player) {
        addPlayer(player);
        player.level().addFreshEntity(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection,
                payload -> ServerPlayNetworking.send(player, payload), server);
    }

    /** A player logs out: Fabric's leave event, then it leaves its level and the list. */
    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        player.discard();
        removePlayer(player);
    }

    /** The online players (a live view). */
    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** The online player with that UUID, or null. */
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(id)) return p;
        }
        return null;
    }

    /** Chunks around a player that tick, as a radius (the game's default). */
    public int getSimulationDistance() {
        // Always 10 in this stub; in the game this is the server's configured simulation distance,
        // which is only 10 by default.
        return 10;
    }
}

// Stand-in for Minecraft's ClientPacketListener (not served by any registry), written from the mod's callers.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The client's connection: the listed online players and the payloads sent to the server. */
public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();
    private final List<CustomPacketPayload> sent = new ArrayList<>();

    public Collection<PlayerInfo> getListedOnlinePlayers() {
        return players.values();
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return players.get(id);
    }

    /** The server listed a player. */
    public void addPlayer(PlayerInfo info) {
        players.put(info.getProfile().id(), info);
    }

    public void removePlayer(UUID id) {
        players.remove(id);
    }

    /** Queues a payload for the server. */
    public void send(CustomPacketPayload payload) {
        sent.add(payload);
    }

    /** The payloads sent so far (a live list the host drains). */
    public List<CustomPacketPayload> sent() {
        return sent;
    }
}

// Stand-in for Minecraft's ServerGamePacketListenerImpl (not served by any registry), written from the mod's callers.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * One player's connection. There is no socket: what the server sends is kept here, and payloads
 * also go to a client stand-in when one is attached.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> sentPackets = new ArrayList<>();
    private final List<CustomPacketPayload> sentPayloads = new ArrayList<>();
    private Consumer<CustomPacketPayload> client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void send(Packet<?> packet) {
        sentPackets.add(packet);
    }

    /** A payload, already decoded from its bytes, arriving at this player's side. */
    public void deliver(CustomPacketPayload payload) {
        sentPayloads.add(payload);
        if (client != null) client.accept(payload);
    }

    /** Connects a client stand-in that receives every payload sent from now on. */
    public void attachClient(Consumer<CustomPacketPayload> client) {
        this.client = client;
    }

    public List<Packet<?>> sentPackets() {
        return sentPackets;
    }

    public List<CustomPacketPayload> sentPayloads() {
        return sentPayloads;
    }
}

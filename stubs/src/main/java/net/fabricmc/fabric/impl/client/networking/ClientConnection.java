// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.impl.client.networking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * The one connection between the client stand-in and a server player (no socket): what the server
 * sends that player reaches the client's receivers, and what the client sends is received as
 * coming from that player.
 */
public final class ClientConnection {
    private static ServerPlayer paired;

    private ClientConnection() {
    }

    /** Connects the running client to the server player. */
    public static void connect(ServerPlayer player) {
        Minecraft client = Minecraft.getInstance();
        if (client == null) throw new IllegalStateException("No client to connect");
        paired = player;
        player.connection.attachClient(client.getConnection());
    }

    /** The server player this client speaks for, or null. */
    public static ServerPlayer paired() {
        return paired;
    }

    /** Hands a client payload to the server as sent by the paired player; dropped when none is paired. */
    public static void toServer(CustomPacketPayload payload) {
        if (paired != null) ServerPlayNetworking.receive(paired, payload);
    }
}

// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.client.networking.ClientConnection;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The client's payload receivers, and sending payloads to the server. Payloads go over the
 * connection {@link ClientConnection} made between this client and one server player.
 */
public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Sends to the server: listed on the client's connection, then received by the paired player. */
    public static void send(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getConnection() == null) throw new IllegalStateException("Not connected to a server");
        mc.getConnection().send(payload);
        ClientConnection.toServer(payload);
    }

    /** A payload (already decoded from its bytes) arriving from the server: handed to its receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(Minecraft client, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        // The receiver is called at once on the caller's thread, whereas Fabric runs play
        // receivers on the client's main thread.
        if (handler != null) handler.receive(payload, new Context(client));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The client a payload arrived at. */
    public record Context(Minecraft client) {
    }
}

/*
 * Registers the mod's payloads with Fabric networking and sends them. toClient records a play S2C
 * type and keeps its handler in CLIENT_RECEIVERS, which NerospaceFabricClient reads at client
 * start; toServer records a C2S type and installs a global server receiver at once. So every
 * toClient call must happen before the client entrypoint runs, or its handler is never registered.
 */
package za.co.weldedor.nerospace.fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.network.ModNetwork;

/**
 * Fabric's payload channel: types go into the payload registry, server handlers become global
 * receivers, and client handlers wait for the client entrypoint to register them.
 */
public final class FabricNetworkChannel implements ModNetwork.Channel {
    /** The client-bound types and their handlers, for the client entrypoint. */
    static final List<ClientReceiver<?>> CLIENT_RECEIVERS = new ArrayList<>();

    /**
     * Pairs a payload type with its handler so the client can register them later with matching
     * type parameters.
     */
    record ClientReceiver<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, Consumer<T> handler) {
    }

    @Override
    public <T extends CustomPacketPayload> void toClient(CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec, Consumer<T> clientHandler) {
        PayloadTypeRegistry.playS2C().register(type, codec);
        // Only stored here; the actual client receiver is installed by NerospaceFabricClient.
        CLIENT_RECEIVERS.add(new ClientReceiver<>(type, clientHandler));
    }

    @Override
    public <T extends CustomPacketPayload> void toServer(CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> serverHandler) {
        PayloadTypeRegistry.playC2S().register(type, codec);
        // The Fabric context is narrowed to the sending player, so server handlers see only the
        // payload and that player.
        ServerPlayNetworking.registerGlobalReceiver(type, (payload, context) -> serverHandler.accept(payload, context.player()));
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }
}

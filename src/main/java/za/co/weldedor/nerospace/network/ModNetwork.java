/*
 * Central table of the mod's payloads and its two send paths, all delegating to one Channel
 * implementation obtained from Services. init pairs each payload type and stream codec with a
 * handler. Client-bound handlers take just the payload; server-bound ones also get the sending
 * ServerPlayer. The channel is resolved when the class initialises, so init and both send methods
 * always use that one instance.
 */
package za.co.weldedor.nerospace.network;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.client.ClientPads;
import za.co.weldedor.nerospace.client.ClientPlanetClock;
import za.co.weldedor.nerospace.client.ClientPlanetWeather;
import za.co.weldedor.nerospace.client.ClientScanMarks;
import za.co.weldedor.nerospace.client.ClientStationConsole;
import za.co.weldedor.nerospace.client.ClientStations;
import za.co.weldedor.nerospace.client.ClientSuit;
import za.co.weldedor.nerospace.menu.StationConsoleMenu;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.world.station.StationRename;

/**
 * The mod's payloads: each type with its codec and the handler on the receiving side, carried by
 * the loader's {@link Channel}.
 */
public final class ModNetwork {
    /**
     * Resolved once during class initialisation; every static method here shares it.
     */
    private static final Channel CHANNEL = Services.load(Channel.class);

    private ModNetwork() {
    }

    /** Registers every payload type; the loader calls this once at start. */
    public static void init() {
        CHANNEL.toClient(PlanetClockPayload.TYPE, PlanetClockPayload.STREAM_CODEC, ClientPlanetClock::accept);
        CHANNEL.toClient(PlanetWeatherPayload.TYPE, PlanetWeatherPayload.STREAM_CODEC, ClientPlanetWeather::accept);
        CHANNEL.toClient(PadSyncPayload.TYPE, PadSyncPayload.STREAM_CODEC, ClientPads::accept);
        CHANNEL.toClient(StationSyncPayload.TYPE, StationSyncPayload.STREAM_CODEC, ClientStations::accept);
        // Two different payload types both feed ClientStations. Each method reference resolves to
        // the accept that takes that payload type.
        CHANNEL.toClient(FreeDockSyncPayload.TYPE, FreeDockSyncPayload.STREAM_CODEC, ClientStations::accept);
        CHANNEL.toClient(StationConsoleSyncPayload.TYPE, StationConsoleSyncPayload.STREAM_CODEC, ClientStationConsole::accept);
        CHANNEL.toServer(RenameStationPayload.TYPE, RenameStationPayload.STREAM_CODEC, StationRename::handle);
        // The member payload is unpacked here into slot and UUID, with the sending player passed
        // first to addMember.
        CHANNEL.toServer(StationMemberPayload.TYPE, StationMemberPayload.STREAM_CODEC,
                (payload, player) -> StationConsoleMenu.addMember(player, payload.slot(), payload.uuid()));
        CHANNEL.toClient(SuitStatusPayload.TYPE, SuitStatusPayload.STREAM_CODEC, ClientSuit::accept);
        CHANNEL.toClient(SuitScanPayload.TYPE, SuitScanPayload.STREAM_CODEC, ClientScanMarks::accept);
        // Suit input, toggle and pulse from clients all enter through SuitPayloadGate rather than
        // reaching the suit code directly.
        CHANNEL.toServer(SuitInputPayload.TYPE, SuitInputPayload.STREAM_CODEC, SuitPayloadGate::input);
        CHANNEL.toServer(SuitTogglePayload.TYPE, SuitTogglePayload.STREAM_CODEC, SuitPayloadGate::toggle);
        CHANNEL.toServer(SuitPulsePayload.TYPE, SuitPulsePayload.STREAM_CODEC, SuitPayloadGate::pulse);
    }

    /**
     * Server to one client; the counterpart of the toClient registrations above.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CHANNEL.sendToPlayer(player, payload);
    }

    /** From the client's player to the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        CHANNEL.sendToServer(payload);
    }

    /** The loader's transport. */
    public interface Channel {
        <T extends CustomPacketPayload> void toClient(CustomPacketPayload.Type<T> type,
                StreamCodec<RegistryFriendlyByteBuf, T> codec, Consumer<T> clientHandler);

        <T extends CustomPacketPayload> void toServer(CustomPacketPayload.Type<T> type,
                StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> serverHandler);

        void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

        void sendToServer(CustomPacketPayload payload);
    }
}

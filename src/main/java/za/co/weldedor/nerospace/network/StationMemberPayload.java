/*
 * Carries a station slot index and a player UUID as a custom payload, encoded as a varint slot
 * followed by the UUID. The encoder and decoder are inline lambdas that must keep that field
 * order.
 */
package za.co.weldedor.nerospace.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Adds a player (by UUID) to a station slot's crew.
 */
public record StationMemberPayload(int slot, UUID uuid) implements CustomPacketPayload {

    public static final Type<StationMemberPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("nerospace", "station_add_member"));

    public static final StreamCodec<RegistryFriendlyByteBuf, StationMemberPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        buf.writeVarInt(payload.slot);
                        // writeUUID sends the two 64-bit halves of the UUID, so the field always
                        // takes 16 bytes, and readUUID rebuilds it in the same order.
                        buf.writeUUID(payload.uuid);
                    },
                    buf -> new StationMemberPayload(buf.readVarInt(), buf.readUUID()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

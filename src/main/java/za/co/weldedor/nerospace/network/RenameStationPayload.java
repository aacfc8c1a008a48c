/*
 * Carries a station slot index and a new display name, sent as a varint slot followed by a UTF
 * string. The encoder and decoder are inline lambdas registered under one payload type.
 */
package za.co.weldedor.nerospace.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Sets a station slot's display name (at most 64 characters on the wire).
 */
public record RenameStationPayload(int slot, String name) implements CustomPacketPayload {

    public static final Type<RenameStationPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("nerospace", "rename_station"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RenameStationPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        buf.writeVarInt(payload.slot);
                        // The same limit of 64 is passed to readUtf, so both sides agree on it; a
                        // longer name makes the buffer call throw rather than being truncated.
                        buf.writeUtf(payload.name, 64);
                    },
                    buf -> new RenameStationPayload(buf.readVarInt(), buf.readUtf(64)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

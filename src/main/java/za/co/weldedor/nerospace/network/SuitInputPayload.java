/*
 * Carries the client's packed suit control flags to the server as a single varint; the meaning of
 * each bit is not defined here.
 */
package za.co.weldedor.nerospace.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client→server suit input: the client's control keys packed into one flags varint.
 */
public record SuitInputPayload(int flags) implements CustomPacketPayload {

    public static final Type<SuitInputPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("nerospace", "suit_input"));

    /**
     * A varint is used for the flags, so small values cost one byte; a negative int, where the top
     * bit is set, always takes five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SuitInputPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> buf.writeVarInt(payload.flags),
                    buf -> new SuitInputPayload(buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * Declares a bodiless custom packet identified as nerospace:suit_pulse, whose codec writes and
 * reads no bytes.
 */
package za.co.weldedor.nerospace.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * A signal with no body: the packet's arrival is all it carries.
 */
public record SuitPulsePayload() implements CustomPacketPayload {
    public static final SuitPulsePayload INSTANCE = new SuitPulsePayload();

    public static final Type<SuitPulsePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nerospace", "suit_pulse"));

    /**
     * The writer ignores its payload and the reader returns the shared INSTANCE, so every decoded
     * pulse is the same object.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SuitPulsePayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {}, buf -> INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

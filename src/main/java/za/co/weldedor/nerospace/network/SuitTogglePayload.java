/*
 * Declares the nerospace:suit_toggle packet, which carries a piece index, a module index and an
 * on/off flag, encoded as two varints then one boolean.
 */
package za.co.weldedor.nerospace.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Switches a module of a suit piece on or off, by piece and module index.
 */
public record SuitTogglePayload(int piece, int index, boolean on) implements CustomPacketPayload {

    public static final Type<SuitTogglePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nerospace", "suit_toggle"));

    /**
     * The reader consumes fields in the order the writer emits them, so reordering only one side
     * misreads every packet; piece and index get no range check here.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SuitTogglePayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                buf.writeVarInt(p.piece);
                buf.writeVarInt(p.index);
                buf.writeBoolean(p.on);
            },
                    buf -> new SuitTogglePayload(buf.readVarInt(), buf.readVarInt(), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

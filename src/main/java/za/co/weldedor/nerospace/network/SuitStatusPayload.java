package za.co.weldedor.nerospace.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The suit's state, written as varints throughout.
 *
 *  - {@code energy/capacity} stored energy and its maximum
 *  - {@code rcs} remaining RCS charge
 *  - {@code heat} thermal level
 *  - {@code mode} mode index
 *  - {@code flags} bit 0 suit worn · bit 1 breached · bit 2 grounded
 *  - {@code gravity} gravity in percent
 */
public record SuitStatusPayload(
        int energy, int capacity, int rcs, int heat, int mode,
        int flags, int gravity) implements CustomPacketPayload {

    /**
     * Flags combine with OR. For example, a suit that is worn and grounded gives 1 | 4 = 5.
     */
    public static final int FLAG_SUIT = 1;
    public static final int FLAG_BREACHED = 1 << 1;
    public static final int FLAG_GROUNDED = 1 << 2;

    /** Empty status: no suit flags set, gravity at 100. */
    public static final SuitStatusPayload NONE = new SuitStatusPayload(0, 0, 0, 0, 0, 0, 100);

    public static final Type<SuitStatusPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nerospace", "suit_status"));

    /**
     * The writes follow the record component order that the reader's constructor call uses.
     * Reordering either side shifts every field after the change. A negative value still
     * round-trips but costs five bytes as a varint.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SuitStatusPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                buf.writeVarInt(p.energy);
                buf.writeVarInt(p.capacity);
                buf.writeVarInt(p.rcs);
                buf.writeVarInt(p.heat);
                buf.writeVarInt(p.mode);
                buf.writeVarInt(p.flags);
                buf.writeVarInt(p.gravity);
            },
                    buf -> new SuitStatusPayload(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                            buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

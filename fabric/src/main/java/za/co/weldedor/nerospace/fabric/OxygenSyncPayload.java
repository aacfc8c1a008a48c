/*
 * A one-int payload carrying a player's oxygen from server to client, with its type id and codec.
 */
package za.co.weldedor.nerospace.fabric;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server→client: the receiving player's own stored oxygen, so the client can show it. */
record OxygenSyncPayload(int oxygen) implements CustomPacketPayload {

    static final Type<OxygenSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("nerospace", "oxygen_sync"));

    /**
     * Written as a VarInt, so small values take fewer bytes; the reader must mirror the writer
     * exactly.
     */
    static final StreamCodec<RegistryFriendlyByteBuf, OxygenSyncPayload> STREAM_CODEC =
            StreamCodec.of((buf, payload) -> buf.writeVarInt(payload.oxygen), buf -> new OxygenSyncPayload(buf.readVarInt()));

    @Override
    public Type<OxygenSyncPayload> type() {
        return TYPE;
    }
}

package za.co.weldedor.nerospace.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.rocket.FreeDocks;

/**
 * Server→client list of free station docks, built from {@link FreeDocks.Dock} data.
 *
 * <p>Rows carry only the display name (absent for unnamed docks) and the distance; a distance of
 * {@code -1} is encoded as 0 on the wire.
 */
public record FreeDockSyncPayload(List<Row> rows) implements CustomPacketPayload {

    /** One free dock: display name (unnamed = absent) + distance. */
    public record Row(String name, boolean named, int distance) {}

    public static final Type<FreeDockSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("nerospace", "free_dock_sync"));

    /** The public write/read take a FriendlyByteBuf, so they can be reused with a plain buffer. */
    public static final StreamCodec<RegistryFriendlyByteBuf, FreeDockSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> FreeDockSyncPayload.write(buf, payload),
                    buf -> FreeDockSyncPayload.read(buf));

    /** Caps the shipped rows at 16; a null list becomes empty. */
    public FreeDockSyncPayload {
        // Keeps at most the first 16 rows: 20 rows ship as rows 0–15. List.copyOf makes the list
        // unmodifiable and throws on a null row.
        rows = rows == null ? List.of()
                : List.copyOf(rows.subList(0, Math.min(rows.size(), FreeDocks.MAX_VISIBLE)));
    }

    /** Build a sync payload from pure dock data (server side). */
    public static FreeDockSyncPayload of(List<FreeDocks.Dock> docks) {
        List<Row> rows = new ArrayList<>(docks.size());
        for (FreeDocks.Dock d : docks) {
            // Unnamed docks get an empty name and named=false, so write sends no string for them.
            rows.add(d.named() ? new Row(d.name(), true, d.distance())
                    : new Row("", false, d.distance()));
        }
        return new FreeDockSyncPayload(rows);
    }

    public static void write(FriendlyByteBuf buf, FreeDockSyncPayload payload) {
        buf.writeVarInt(payload.rows.size());
        for (Row row : payload.rows) {
            buf.writeBoolean(row.named());
            // The name goes on the wire only when named is true, and read reads it under the same
            // condition. Names longer than 64 characters fail to encode.
            if (row.named()) buf.writeUtf(row.name(), 64);
            // Shifts distances up by one so the unmeasured -1 encodes as 0 (5 encodes as 6).
            // Values below -1 clamp to -1 first, so they also arrive as -1.
            buf.writeVarInt(Math.max(-1, row.distance()) + 1);
        }
    }

    public static FreeDockSyncPayload read(FriendlyByteBuf buf) {
        // Mirrors the constructor's cap of 16, so a large count can't size the list beyond 16.
        int n = Math.min(buf.readVarInt(), FreeDocks.MAX_VISIBLE);
        List<Row> rows = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            boolean named = buf.readBoolean();
            String name = named ? buf.readUtf(64) : "";
            // Undoes the write-side +1: 0 reads back as -1, 6 as 5.
            rows.add(new Row(name, named, buf.readVarInt() - 1));
        }
        return new FreeDockSyncPayload(rows);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

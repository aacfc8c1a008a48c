/*
 * Network payload carrying a viewer-specific list of station rows from server to client. of builds
 * the rows from the registry, trims names to 64 characters and turns the relation into its
 * ordinal. The compact constructor caps and freezes the list. write and read use the same per-row
 * field order, and read also caps the count.
 */
package za.co.weldedor.nerospace.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.rocket.DockSelection;
import za.co.weldedor.nerospace.rocket.StationRegistry;

/**
 * Server→client station list for the dock picker: one row per station with its slot, display
 * name and the viewer's {@link DockSelection.Relation} to it, sent as the relation's ordinal.
 */
public record StationSyncPayload(List<Row> rows) implements CustomPacketPayload {

    /** One station: slot (0..63), display name (at most 64 characters) and relation ordinal. */
    public record Row(int slot, String name, int relation) {}

    public static final Type<StationSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("nerospace", "station_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, StationSyncPayload> STREAM_CODEC =
            StreamCodec.of(StationSyncPayload::write, StationSyncPayload::read);

    /** Caps the rows at the 64 station slots; a null list becomes empty. */
    public StationSyncPayload {
        // subList followed by List.copyOf gives an immutable copy of at most MAX_SLOTS rows; for
        // example, 70 rows with a cap of 64 keep the first 64.
        rows = rows == null ? List.of()
                : List.copyOf(rows.subList(0, Math.min(rows.size(), StationRegistry.MAX_SLOTS)));
    }

    /** Every station, in slot order, as seen by {@code viewer}. */
    public static StationSyncPayload of(StationRegistry registry, ServerPlayer viewer) {
        // The relation is computed against the viewer's UUID string, so the same registry yields
        // different rows for different players.
        String me = viewer.getUUID().toString();
        List<Row> rows = new ArrayList<>();
        for (StationRegistry.StationEntry e : registry.all()) {
            // Truncated here so the 64-character limit given to writeUtf is never exceeded on
            // send.
            String name = e.name().length() > 64 ? e.name().substring(0, 64) : e.name();
            rows.add(new Row(e.slot(), name, DockSelection.relation(e, me).ordinal()));
        }
        return new StationSyncPayload(rows);
    }

    private static void write(RegistryFriendlyByteBuf buf, StationSyncPayload payload) {
        buf.writeVarInt(payload.rows.size());
        for (Row row : payload.rows) {
            buf.writeVarInt(row.slot());
            buf.writeUtf(row.name(), 64);
            buf.writeVarInt(row.relation());
        }
    }

    private static StationSyncPayload read(RegistryFriendlyByteBuf buf) {
        // Mirrors the constructor's cap, so a large count can't size the list beyond 64.
        int n = Math.min(buf.readVarInt(), StationRegistry.MAX_SLOTS);
        List<Row> rows = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Java evaluates arguments left to right, so slot, name and relation are read in the
            // order write wrote them.
            rows.add(new Row(buf.readVarInt(), buf.readUtf(64), buf.readVarInt()));
        }
        return new StationSyncPayload(rows);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * A client cache of two lists from the server, each replaced wholesale by its accept overload and
 * read by the picker helpers. Both fields are volatile and are only ever swapped, so each reader
 * copies the reference into a local and sees one list for the whole call. Selection values are
 * decoded through DockSelection: the origin, a new station, free-dock values mapped to an index,
 * and everything else treated as a station slot.
 */
package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.network.FreeDockSyncPayload;
import za.co.weldedor.nerospace.network.StationSyncPayload;
import za.co.weldedor.nerospace.rocket.DockSelection;

/**
 * Client copy of the last station list and the last free-dock list, read by the dock picker
 * ({@link LandingLists#docks}). Each accept replaces that list entirely.
 */
public final class ClientStations {

    /**
     * Both lists are empty until the first sync, so every lookup falls back to its default until
     * then.
     */
    private static volatile List<StationSyncPayload.Row> stations = List.of();
    private static volatile List<FreeDockSyncPayload.Row> freeDocks = List.of();

    private ClientStations() {}

    public static void accept(StationSyncPayload payload) {
        // The whole list is replaced, so a row missing from the new payload disappears.
        stations = payload.rows();
    }

    public static void accept(FreeDockSyncPayload payload) {
        freeDocks = payload.rows();
    }

    /** The synced station slots, in the order the server sent them. */
    public static List<Integer> slots() {
        List<StationSyncPayload.Row> rows = stations;
        List<Integer> out = new ArrayList<>(rows.size());
        for (StationSyncPayload.Row row : rows) {
            out.add(row.slot());
        }
        return out;
    }

    /**
     * Zero until the first free-dock sync arrives.
     */
    public static int freeCount() {
        return freeDocks.size();
    }

    /** −1 = unknown or no such row; ≥0 = synced distance to that free dock. */
    public static int freeDistance(int index) {
        List<FreeDockSyncPayload.Row> rows = freeDocks;
        // With two rows, indexes 0 and 1 return their distance, and -1 or 2 return -1.
        return index >= 0 && index < rows.size() ? rows.get(index).distance() : -1;
    }

    /**
     * The picker label for a selection value: the origin, a new station, a free dock (its name,
     * else numbered) or a station slot (its name, else numbered).
     */
    public static Component label(int value) {
        if (value == DockSelection.ORIGIN) {
            return Component.translatable("gui.nerospace.dock.origin");
        }
        if (value == DockSelection.NEW_STATION) {
            return Component.translatable("gui.nerospace.dock.new_station");
        }
        if (DockSelection.isFree(value)) {
            // The label is one-based, so free index 0 shows as dock 1.
            int index = DockSelection.freeIndex(value);
            List<FreeDockSyncPayload.Row> rows = freeDocks;
            FreeDockSyncPayload.Row row = index < rows.size() ? rows.get(index) : null;
            return row != null && row.named() ? Component.literal(row.name())
                    : Component.translatable("gui.nerospace.dock.free", index + 1);
        }
        StationSyncPayload.Row row = station(value);
        // A missing row or a blank name falls back to the numbered label, which shows the raw slot
        // value.
        return row != null && !row.name().isBlank() ? Component.literal(row.name())
                : Component.translatable("gui.nerospace.dock.station", value);
    }

    /** How the viewer stands towards a selection value; an unknown slot reads as PUBLIC. */
    public static DockSelection.Relation relation(int value) {
        if (value == DockSelection.ORIGIN) return DockSelection.Relation.ORIGIN;
        if (value == DockSelection.NEW_STATION) return DockSelection.Relation.NEW_STATION;
        if (DockSelection.isFree(value)) return DockSelection.Relation.FREE;
        StationSyncPayload.Row row = station(value);
        // row.relation() holds an ordinal, which is turned back into a Relation by byOrdinal.
        return row == null ? DockSelection.Relation.PUBLIC : DockSelection.Relation.byOrdinal(row.relation());
    }

    @Nullable
    private static StationSyncPayload.Row station(int slot) {
        for (StationSyncPayload.Row row : stations) {
            if (row.slot() == slot) return row;
        }
        return null;
    }
}

/*
 * Holds the client's copy of the synced pad entries, grouped by dimension id. accept rebuilds both
 * maps from a payload whose dims, names and distances lists line up by index. Lookups then address
 * a pad by its dimension and its position within that dimension's list.
 */
package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.network.PadSyncPayload;

public final class ClientPads {

    private static final Map<String, List<String>> NAMES = new HashMap<>();
    private static final Map<String, List<Integer>> DISTANCES = new HashMap<>();

    private ClientPads() {}

    public static void accept(PadSyncPayload payload) {
        NAMES.clear();
        DISTANCES.clear();
        // Pads keep payload order within a dimension. For example, dims [a, b, a] give a the names
        // at 0 and 2 and b the name at 1, so a's index 1 maps to payload entry 2.
        for (int i = 0; i < payload.dims().size(); i++) {
            String dim = payload.dims().get(i);
            NAMES.computeIfAbsent(dim, k -> new ArrayList<>()).add(payload.names().get(i));
            // If the distances list is shorter than dims, the missing entries become -1, so each
            // dimension's distance list stays as long as its name list.
            DISTANCES.computeIfAbsent(dim, k -> new ArrayList<>())
                    .add(i < payload.distances().size() ? payload.distances().get(i) : -1);
        }
    }

    /**
     * An unknown dimension or an out-of-range index yields null rather than throwing.
     */
    public static @Nullable String name(String dimId, int index) {
        List<String> list = NAMES.get(dimId);
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** −1 = unknown; ≥0 = synced distance to that pad. */
    public static int distance(String dimId, int index) {
        List<Integer> list = DISTANCES.get(dimId);
        return list != null && index >= 0 && index < list.size() ? list.get(index) : -1;
    }

    public static int count(String dimId) {
        List<String> list = NAMES.get(dimId);
        return list == null ? 0 : list.size();
    }
}

package za.co.weldedor.nerospace.world.station;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a module costs to build, in item ids and counts.
 */
public final class ModuleCosts {
    private ModuleCosts() {}

    /**
     * The cost of one build, as an unmodifiable map in stable order.
     * {@link ModuleKind#CORE_LEGACY} and {@link ModuleKind#CORE} have no cost.
     */
    public static Map<String, Integer> of(ModuleKind kind) {
        // LinkedHashMap keeps insertion order, so the cost and any shortfall list items in the
        // order written below.
        Map<String, Integer> m = new LinkedHashMap<>();
        switch (kind) {
            // The cores yield an empty map, so their shortfall is empty and satisfiable is true.
            case CORE_LEGACY, CORE -> {}
            case HABITAT_RING -> {
                m.put("nerospace:hull_plating", 64);
                m.put("nerospace:hull_window", 24);
                m.put("nerospace:station_floor", 32);
                m.put("nerospace:titanium_ingot", 8);
            }
            case DOCKING_RING -> {
                m.put("nerospace:hull_plating", 24);
                m.put("nerospace:titanium_ingot", 12);
                m.put("nerospace:nerosteel_ingot", 4);
            }
            case SOLAR_WING -> {
                m.put("nerospace:truss", 8);
                m.put("nerospace:solar_wing", 12);
            }
            case HYDROPONICS_BAY -> {
                m.put("nerospace:hull_plating", 32);
                m.put("nerospace:hull_window", 16);
                m.put("nerospace:hydroponics_tray", 12);
                m.put("nerospace:station_floor", 8);
            }
            case GRAVITY_DECK -> {
                m.put("nerospace:hull_plating", 24);
                m.put("nerospace:hull_window", 8);
                m.put("nerospace:gravity_plate", 9);
                m.put("nerospace:gravity_shard", 4);
            }
            case OBSERVATORY -> {
                m.put("nerospace:hull_window", 16);
                m.put("nerospace:hull_plating", 8);
                m.put("nerospace:truss", 4);
                m.put("nerospace:titanium_ingot", 8);
                m.put("nerospace:voidglass_lens", 1);
                m.put("nerospace:void_crystal", 2);
            }
        }
        // The wrapped map is local to this call, so the returned view cannot change under the
        // caller.
        return Collections.unmodifiableMap(m);
    }

    /**
     * What is missing from {@code have} to build {@code kind}, by item id — empty
     * when {@code have} covers the cost.
     */
    public static Map<String, Integer> shortfall(ModuleKind kind, Map<String, Integer> have) {
        Map<String, Integer> missing = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : of(kind).entrySet()) {
            // Ids absent from have count as zero held.
            int held = have.getOrDefault(e.getKey(), 0);
            if (held < e.getValue()) {
                // Only the gap is recorded: a cost of 64 hull plating with 40 held records 24.
                // Fully covered ids are left out, and the returned map is modifiable.
                missing.put(e.getKey(), e.getValue() - held);
            }
        }
        return missing;
    }

    /** True when {@code have} covers the cost of {@code kind}. */
    public static boolean satisfiable(ModuleKind kind, Map<String, Integer> have) {
        return shortfall(kind, have).isEmpty();
    }
}

/*
 * Keeps two immutable lists of grinder rows, each pairing an input item id with an output item id
 * and count, and finds a row by exact input id, checking EUROPA before TITAN.
 */
package za.co.weldedor.nerospace.machine;

import java.util.List;

/**
 * The fixed grinder recipe rows.
 */
public final class GrinderRows {
    public record Row(String input, String output, int count) {}

    public static final List<Row> EUROPA = List.of(
            new Row("nerolandcore:raw_vent_sulfide", "nerospace:sulfur", 2),
            new Row("nerospace:smoker_chimney", "nerolandcore:raw_vent_sulfide", 1),
            new Row("nerospace:deuterium_ice", "nerospace:deuterium_shard", 1),
            new Row("nerospace:oxidant_ice", "nerospace:oxidant_crystal", 1),
            new Row("nerolandcore:brine_salt_ore", "nerolandcore:brine_salt", 2),
            new Row("nerolandcore:vent_sulfide_ore", "nerolandcore:raw_vent_sulfide", 1));

    public static final List<Row> TITAN = List.of(
            new Row("nerospace:tholin_sand", "nerospace:tholin_resin", 1),
            new Row("nerolandcore:clathrate_ore", "nerolandcore:methane_clathrate", 1));

    private GrinderRows() {
    }

    /** The grinder row for this input item id, or {@code null}. */
    public static Row find(String inputId) {
        // The first exact match wins; since no input id repeats across both lists, search order
        // only affects speed.
        for (Row row : EUROPA) {
            if (row.input().equals(inputId)) {
                return row;
            }
        }
        for (Row row : TITAN) {
            if (row.input().equals(inputId)) {
                return row;
            }
        }
        // Unknown ids and a null id both end here, since equals never matches them.
        return null;
    }
}

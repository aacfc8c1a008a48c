/*
 * Stores one cargo flight as an immutable record and serialises it through CODEC. The flight state
 * is saved as the enum constant's name and read back through parse, which ignores case and
 * surrounding spaces and falls back to IN_TRANSIT. The compact constructor replaces a null owner
 * with "" and a null state with IN_TRANSIT. As a result, a record always has a non-null owner and
 * state, whether it was built in code or loaded from data.
 */
package za.co.weldedor.nerospace.route;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import za.co.weldedor.nerospace.api.route.FlightState;

/**
 * One cargo flight flown on a route: its owner (a UUID string), the pad it is bound for, where it
 * is in its trip, and whether it is the return leg.
 */
public record FlightRecord(int id, String owner, int routeId, int destinationPadId, FlightState state,
                           boolean returnLeg) {

    /**
     * Package-private; id, route and destination are required, while a missing owner, state or
     * return_leg falls back to "", IN_TRANSIT or false.
     */
    static final Codec<FlightRecord> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("id").forGetter(FlightRecord::id),
            Codec.STRING.optionalFieldOf("owner", "").forGetter(FlightRecord::owner),
            Codec.INT.fieldOf("route").forGetter(FlightRecord::routeId),
            Codec.INT.fieldOf("destination").forGetter(FlightRecord::destinationPadId),
            Codec.STRING.optionalFieldOf("state", FlightState.IN_TRANSIT.name()).forGetter(f -> f.state().name()),
            Codec.BOOL.optionalFieldOf("return_leg", false).forGetter(FlightRecord::returnLeg)
    ).apply(i, (id, owner, route, destination, state, returnLeg) ->
            new FlightRecord(id, owner, route, destination, parse(state), returnLeg)));

    /**
     * Null owner and state are normalised here, so both code-built and decoded records always hold
     * values.
     */
    public FlightRecord {
        owner = owner == null ? "" : owner;
        state = state == null ? FlightState.IN_TRANSIT : state;
    }

    private static FlightState parse(String name) {
        try {
            // Example: " in_transit " trims and uppercases to IN_TRANSIT; a name that matches no
            // constant also gives IN_TRANSIT.
            return FlightState.valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return FlightState.IN_TRANSIT;
        }
    }
}

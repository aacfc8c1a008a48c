/*
 * Holds one cargo route as a record and defines its stored form, with owner defaulting to empty
 * and the schedule mode stored as its enum ordinal.
 */
package za.co.weldedor.nerospace.route;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import za.co.weldedor.nerospace.api.route.ScheduleMode;

/** One cargo route between two pads, with its owner (a UUID string) and schedule. */
public record RouteRecord(int id, String owner, int originPadId, int destinationPadId, ScheduleMode mode) {

    /**
     * The mode is written as mode().ordinal() and read back through ScheduleMode.byOrdinal, so
     * reordering ScheduleMode's constants changes what saved routes mean. A missing mode reads as
     * ordinal 0.
     */
    static final Codec<RouteRecord> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("id").forGetter(RouteRecord::id),
            Codec.STRING.optionalFieldOf("owner", "").forGetter(RouteRecord::owner),
            Codec.INT.fieldOf("origin").forGetter(RouteRecord::originPadId),
            Codec.INT.fieldOf("destination").forGetter(RouteRecord::destinationPadId),
            Codec.INT.optionalFieldOf("mode", 0).forGetter(r -> r.mode().ordinal())
    ).apply(i, (id, owner, origin, destination, mode) ->
            new RouteRecord(id, owner, origin, destination, ScheduleMode.byOrdinal(mode))));

    /**
     * A null mode becomes MANUAL, so mode() is never null and the codec's ordinal getter always
     * has a value to read.
     */
    public RouteRecord {
        owner = owner == null ? "" : owner;
        mode = mode == null ? ScheduleMode.MANUAL : mode;
    }
}

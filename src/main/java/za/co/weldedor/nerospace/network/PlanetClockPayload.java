package za.co.weldedor.nerospace.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server→client synchronization of one dimension's day/night clock.
 *
 * <p>{@code dayLength} is the cycle length in ticks; {@code -1} means "this dimension keeps
 * vanilla time". {@code frozen}/{@code frozenAt} capture the freeze state.
 */
public record PlanetClockPayload(Identifier dimension, long dayLength, long epochTicks, long offsetTicks,
        float pinnedPhase, boolean mirrorVanilla, boolean frozen, long frozenAt, long dayNumber,
        int bandWidth) implements CustomPacketPayload {

    public static final Type<PlanetClockPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("nerospace", "planet_clock"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PlanetClockPayload> STREAM_CODEC =
            StreamCodec.of(PlanetClockPayload::write, PlanetClockPayload::read);

    /** A payload telling the client the dimension keeps vanilla time. */
    public static PlanetClockPayload none(Identifier dimension) {
        // dayLength -1 makes isPlanet() false. The other fields only fill the record.
        return new PlanetClockPayload(dimension, -1L, 0L, 0L, 0.25F, false, false, 0L, 0L, 0);
    }

    /** True when this payload carries a dimension-owned clock (not the vanilla-time signal). */
    public boolean isPlanet() {
        // Any non-negative dayLength counts as a planet clock, including 0.
        return dayLength >= 0L;
    }

    private static void write(RegistryFriendlyByteBuf buf, PlanetClockPayload payload) {
        Identifier.STREAM_CODEC.encode(buf, payload.dimension);
        buf.writeVarLong(payload.dayLength + 1L); // -1 sentinel → 0
        // Epoch, offset and frozenAt use fixed 8-byte longs, so negative values cost no extra
        // bytes.
        buf.writeLong(payload.epochTicks);
        buf.writeLong(payload.offsetTicks);
        buf.writeFloat(payload.pinnedPhase);
        buf.writeBoolean(payload.mirrorVanilla);
        buf.writeBoolean(payload.frozen);
        buf.writeLong(payload.frozenAt);
        buf.writeVarLong(payload.dayNumber);
        // Negative band widths are sent as 0, so read never sees a negative value.
        buf.writeVarInt(Math.max(0, payload.bandWidth));
    }

    /**
     * Fields must be read in exactly the order write emits them.
     */
    private static PlanetClockPayload read(RegistryFriendlyByteBuf buf) {
        Identifier dim = Identifier.STREAM_CODEC.decode(buf);
        // Reverses the +1 from write: a 0 on the wire gives dayLength -1 (vanilla time).
        long dayLength = buf.readVarLong() - 1L;
        long epoch = buf.readLong();
        long offset = buf.readLong();
        float pinned = buf.readFloat();
        boolean mirror = buf.readBoolean();
        boolean frozen = buf.readBoolean();
        long frozenAt = buf.readLong();
        long day = buf.readVarLong();
        int band = buf.readVarInt();
        return new PlanetClockPayload(dim, dayLength, epoch, offset, pinned, mirror, frozen, frozenAt, day, band);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

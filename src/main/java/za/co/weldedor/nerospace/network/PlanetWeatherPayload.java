/*
 * Carries one dimension's weather state from server to client as a fixed sequence: the dimension
 * identifier, an event byte, a state byte, a float intensity and a long seed. The clear factory
 * builds the all-zero form. The write and read methods behind the codec must keep the same field
 * order, because read decodes the buffer purely by position.
 */
package za.co.weldedor.nerospace.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server→client synchronization of a dimension's current weather event. An {@code event} byte of
 * 0 with zero intensity is the "clear" payload.
 */
public record PlanetWeatherPayload(Identifier dimension, byte event, byte state, float intensity, long seed)
        implements CustomPacketPayload {

    public static final Type<PlanetWeatherPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("nerospace", "planet_weather"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PlanetWeatherPayload> STREAM_CODEC =
            StreamCodec.of(PlanetWeatherPayload::write, PlanetWeatherPayload::read);

    /** A payload clearing the dimension's weather. */
    public static PlanetWeatherPayload clear(Identifier dimension) {
        // Every numeric field is zero here, so a receiver cannot tell this payload apart from any
        // other payload built with event 0, state 0, intensity 0 and seed 0.
        return new PlanetWeatherPayload(dimension, (byte) 0, (byte) 0, 0f, 0L);
    }

    private static void write(RegistryFriendlyByteBuf buf, PlanetWeatherPayload payload) {
        Identifier.STREAM_CODEC.encode(buf, payload.dimension);
        // writeByte takes an int, so the byte is widened and only its low eight bits are sent;
        // readByte gives back the same signed value, so -3 goes out and comes back as -3.
        buf.writeByte(payload.event);
        buf.writeByte(payload.state);
        buf.writeFloat(payload.intensity);
        buf.writeLong(payload.seed);
    }

    private static PlanetWeatherPayload read(RegistryFriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so these reads run in the order
        // write emitted the fields; swapping two arguments would misread every field after them.
        return new PlanetWeatherPayload(Identifier.STREAM_CODEC.decode(buf), buf.readByte(),
                buf.readByte(), buf.readFloat(), buf.readLong());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

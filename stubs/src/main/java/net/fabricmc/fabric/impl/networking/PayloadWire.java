// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.impl.networking;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Puts a payload through its registered codec to bytes and back, as a real connection would. */
public final class PayloadWire {
    private PayloadWire() {
    }

    public static <T extends CustomPacketPayload> T roundTrip(PayloadTypeRegistry direction, T payload,
            RegistryAccess access) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = direction.codec(payload.type().id());
        if (codec == null) {
            throw new IllegalStateException("Payload type not registered for this direction: " + payload.type().id());
        }
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(access);
        codec.encode(out, payload);
        return codec.decode(new RegistryFriendlyByteBuf(out.toByteArray(), access));
    }
}

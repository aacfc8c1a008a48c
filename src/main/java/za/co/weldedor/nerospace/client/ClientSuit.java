package za.co.weldedor.nerospace.client;

import za.co.weldedor.nerospace.network.SuitStatusPayload;

/** The client-side copy of the latest {@link SuitStatusPayload} pushed by the server; the coat
 *  and HUD on this side read it through these statics. */
public final class ClientSuit {
    private static volatile SuitStatusPayload status = SuitStatusPayload.NONE;

    private ClientSuit() {
    }

    public static void accept(SuitStatusPayload payload) {
        // Null maps to NONE, so status() and the derived getters never see null.
        status = payload == null ? SuitStatusPayload.NONE : payload;
    }

    public static void clear() {
        status = SuitStatusPayload.NONE;
    }

    /** The latest server value — {@link SuitStatusPayload#NONE} until the first sync lands. */
    public static SuitStatusPayload status() {
        return status;
    }

    /** The server's "suit active" flag (bit 0 of the flags). */
    public static boolean active() {
        return (status.flags() & 1) != 0;
    }

    /** Stored energy as a [0,1] fraction of capacity, for the HUD power bar. */
    public static float energyFraction() {
        // Read once so capacity and energy come from the same payload.
        SuitStatusPayload s = status;
        // Capacity of zero or less reads as empty instead of dividing by zero. Values outside
        // [0,1] are clamped, e.g. energy 750 of 1000 gives 0.75.
        return s.capacity() <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) s.energy() / s.capacity()));
    }

    /** The gravity scale the server computed, sent in hundredths. */
    public static double gravity() {
        // E.g. a sent value of 85 gives 0.85.
        return status.gravity() / 100.0;
    }
}

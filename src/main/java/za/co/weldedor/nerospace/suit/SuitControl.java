package za.co.weldedor.nerospace.suit;

import net.minecraft.server.level.ServerPlayer;

/**
 * The server-side suit input seam: stateless facades that forward to the
 * flight and module handlers.
 */
public final class SuitControl {
    private SuitControl() {}

    // ----- Engine inputs --------------------------------------------------

    public static final int INPUT_JUMP = 1 << 0;
    /**
     * Each input has its own bit, so several can be held at once in one flags word.
     */
    public static final int INPUT_SNEAK = 1 << 1;
    public static final int INPUT_SPRINT = 1 << 2;
    public static final int INPUT_BRAKE = 1 << 3;
    public static final int INPUT_ENGAGE = 1 << 4;
    /** Only the five flight-relevant bits a suited player may command. */
    public static final int INPUT_MASK = INPUT_JUMP | INPUT_SNEAK | INPUT_SPRINT
        | INPUT_BRAKE | INPUT_ENGAGE;

    /**
     * Forwards the flight input flags, masked to {@link #INPUT_MASK}.
     */
    public static void input(ServerPlayer player, int flags) {
        // Masking drops every bit outside the five inputs, so SuitFlight never receives unknown
        // flags whatever the client sends.
        SuitFlight.input(player, flags & INPUT_MASK);
    }

    /** Switches a module on a suit piece on or off. */
    public static void toggle(ServerPlayer player, int piece, int index, boolean on) {
        SuitModules.toggle(player, piece, index, on);
    }

    /** Triggers the suit's pulse. */
    public static void pulse(ServerPlayer player) {
        SuitModules.pulse(player);
    }
}

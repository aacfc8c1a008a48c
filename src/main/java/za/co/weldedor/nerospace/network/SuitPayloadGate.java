package za.co.weldedor.nerospace.network;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.suit.SuitControl;
import za.co.weldedor.nerospace.suit.SuitRateLimit;

/**
 * Server-side intake for suit payloads. Every input, toggle and pulse packet shares one
 * per-player rate budget; accepted packets are handed to {@link SuitControl}, the rest are
 * counted and dropped.
 */
public final class SuitPayloadGate {

    /** Budget passed to each player's {@link SuitRateLimit} (inputs + toggles + pulses). */
    public static final int LIMIT = 20;

    /**
     * One budget per player, shared by input, toggle and pulse packets. Heavy toggling therefore
     * uses up budget that inputs would otherwise get. Weak keys let entries drop once the player
     * object is no longer referenced.
     */
    private static final Map<ServerPlayer, SuitRateLimit> BUDGETS = new WeakHashMap<>();

    /**
     * Counts dropped packets across all players, not per player.
     */
    private static int dropped;

    private SuitPayloadGate() {}

    public static void input(SuitInputPayload payload, ServerPlayer player) {
        if (allow(player)) {
            SuitControl.input(player, payload.flags());
        }
    }

    public static void toggle(SuitTogglePayload payload, ServerPlayer player) {
        if (allow(player)) {
            SuitControl.toggle(player, payload.piece(), payload.index(), payload.on());
        }
    }

    public static void pulse(SuitPulsePayload payload, ServerPlayer player) {
        if (allow(player)) {
            SuitControl.pulse(player);
        }
    }

    /** Over-limit packets dropped so far. */
    public static int dropped() {
        return dropped;
    }

    private static boolean allow(ServerPlayer player) {
        // A null player is rejected without being counted as dropped.
        if (player == null) return false;
        SuitRateLimit budget;
        // Only the map lookup is synchronized; the budget check below runs outside the lock.
        synchronized (BUDGETS) {
            budget = BUDGETS.computeIfAbsent(player, p -> new SuitRateLimit());
        }
        // LIMIT is passed with the player's tickCount. An accepted packet returns early, and
        // anything else is counted and dropped.
        if (budget.allow(player.tickCount, LIMIT)) return true;
        dropped++;
        return false;
    }
}

package za.co.weldedor.nerospace.suit;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.SuitStatusPayload;
import za.co.weldedor.nerospace.world.gravity.GravityManager;

/**
 * Sends each player's suit status from the server. Every {@link #PERIOD}
 * ticks a player wearing a suit chest gets a {@link SuitStatusPayload}
 * with their live or persisted cells and the gravity factor at their
 * position, but only when it differs from the last one sent.
 *
 * <p>Bookkeeping is weak-keyed, so a player's entry falls away with them.</p>
 */
public final class SuitStatusSync {

    private SuitStatusSync() {}

    /** Resend cadence, in ticks. */
    public static final int PERIOD = 5;

    private static final Map<ServerPlayer, SuitStatusPayload> SENT = new WeakHashMap<>();

    public static void tick(ServerPlayer player) {
        // Runs on ticks divisible by PERIOD. Unchanged payloads are still skipped below.
        if (player.tickCount % PERIOD != 0) return;
        SuitStatusPayload last = SENT.get(player);
        SuitStatusPayload next = read(player);
        if (next == null) {
            // No suit chest any more: clear the client's status once.
            if (last != null) {
                // The entry is removed before sending, so NONE goes once. A suit worn later is
                // sent fresh because last is null again.
                SENT.remove(player);
                ModNetwork.sendToPlayer(player, SuitStatusPayload.NONE);
            }
            return;
        }
        // An equal payload is not resent, so PERIOD only bounds how quickly a change reaches the
        // client.
        if (!changed(last, next)) return;
        SENT.put(player, next);
        ModNetwork.sendToPlayer(player, next);
    }

    /** Whether {@code next} differs from the last payload sent. */
    public static boolean changed(SuitStatusPayload last, SuitStatusPayload next) {
        return last == null || !last.equals(next);
    }

    private static SuitStatusPayload read(ServerPlayer player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        // Only a SuitPieceItem whose piece is CHEST counts; any other item in the slot reads as no
        // suit.
        if (!(chest.getItem() instanceof SuitPieceItem piece)
                || piece.piece() != SuitPiece.CHEST) {
            return null;
        }
        SuitLoadout loadout = SuitStacks.loadout(chest);
        // Capacity scales with the power_cell count on the chest and the config multiplier.
        int capacity = SuitEnergyMath.capacity(loadout.frameEnum(),
                loadout.moduleCount("nerospace:power_cell"),
                NerospaceConfig.suitEnergyCapacityMultiplier());

        // A live flier's buffer, not the stored component; without a seeded
        // live entry the persisted levels are used.
        SuitFlight.Live live = SuitFlight.live(player);
        int energy;
        int rcs;
        int heat;
        int mode;
        // An unseeded live entry falls back to the stored cells, which are reported with GROUNDED
        // mode.
        if (live != null && live.seeded) {
            energy = live.energy;
            rcs = live.rcs;
            heat = live.heat;
            mode = live.mode.ordinal();
        } else {
            SuitCoreState core = SuitStacks.core(chest);
            energy = core.energy();
            rcs = core.rcs();
            heat = core.heat();
            mode = SuitFlightMath.Mode.GROUNDED.ordinal();
        }
        // Flag bits are: 1 for a suit chest present (always set), 2 for breached, and 4 for on the
        // ground.
        int flags = SuitStatusPayload.FLAG_SUIT;
        if (SuitView.slot(chest).breached()) flags |= SuitStatusPayload.FLAG_BREACHED;
        if (player.onGround()) flags |= SuitStatusPayload.FLAG_GROUNDED;
        ServerLevel level = player.level();
        int gravity = gravityHundredths(
                GravityManager.factorAt(level, player.blockPosition()));
        // Only energy is clamped, to 0 through capacity; rcs and heat are sent as read.
        return new SuitStatusPayload(
                Math.max(0, Math.min(energy, capacity)), capacity, rcs, heat, mode,
                flags, gravity);
    }

    /** The wire scale for a gravity factor: hundredths, with the factor clamped to -100..100. */
    public static int gravityHundredths(double factor) {
        // NaN is sent as 100, the same as a factor of 1.0. For example, 0.38 becomes 38, and 250
        // is clamped to 100, giving 10000.
        if (Double.isNaN(factor)) return 100;
        double clamped = Math.max(-100.0, Math.min(100.0, factor));
        return (int) Math.round(clamped * 100.0);
    }
}

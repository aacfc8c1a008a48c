package za.co.weldedor.nerospace.compat.neroeconomy;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.api.PlanetVisitEvents;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.progression.PlanetVisitState;

/**
 * OPTIONAL integration with NeroEconomy.
 *
 * <p>When NeroEconomy is installed and its API is compatible, a player's first visit to a
 * planet pays a one-time reward and flights can charge launch and docking fees. All amounts
 * are read from {@link NerospaceConfig} at runtime. Without NeroEconomy the whole feature is
 * inert and flights stay free.
 */
public final class NerospaceEconomy {

    // Operation id for the first-visit reward.
    private static final String OP_FIRST_VISIT = "first_planet_visit";

    /**
     * Written by init and read by the visit listener and flight charging, which can run on other
     * threads.
     */
    private static volatile boolean active;

    private NerospaceEconomy() {}

    /** Binds the bridge only when NeroEconomy is present. */
    public static void init() {
        // Checked before anything touches NeroEconomyBridge, so NeroEconomy's classes are never
        // loaded when the mod is absent.
        if (!Services.PLATFORM.isModLoaded("neroeconomy")) {
            return;
        }
        try {
            active = NeroEconomyBridge.init();
        } catch (final Throwable t) {
            active = false;
            NerospaceCommon.LOGGER.warn("[Nerospace] NeroEconomy integration unavailable; flights stay free.", t);
            return;
        }
        if (active) {
            // Registered only when the bridge is usable. Calling init twice would register this
            // listener twice.
            PlanetVisitEvents.onVisit(NerospaceEconomy::onFirstVisit);
            NerospaceCommon.LOGGER.info("[Nerospace] NeroEconomy integration enabled (amounts are set in config).");
        }
    }

    /** True when NeroEconomy is installed and the bridge bound its API. */
    public static boolean active() {
        return active;
    }

    /** First-ever planet arrival = one-time reward. */
    private static void onFirstVisit(final PlanetVisitEvents.Visit visit) {
        final int reward = NerospaceConfig.economyFirstVisitReward();
        // A reward of zero or below turns the payout off. The config is read on each visit.
        if (!active || reward <= 0) return;
        // The visit sequence seeds the idempotency key, so each visit gets a distinct key.
        final var player = visit.player();
        final var server = player.level().getServer();
        if (server == null) return;
        // The key has the form visit/<planet>/<sequence>, e.g. visit/<planet>/42 when the sequence
        // is 42.
        final String key = "visit/" + visit.planet().asString()
                + "/" + PlanetVisitState.get(server).sequence();
        final String refused = NeroEconomyBridge.pay(server, player.getUUID(), reward, OP_FIRST_VISIT, key);
        if (refused == null) {
            player.sendSystemMessage(Component.translatable(
                    "message.nerospace.economy.first_visit_reward", reward));
        } else {
            // The refusal key is translated on the player's client.
            player.sendSystemMessage(Component.translatable(refused));
        }
    }

    /**
     * Charges the configured fees for one flight and returns the refusal translation key, or
     * {@code null} when nothing was refused (including economy off, or both fees zero). The
     * docking fee applies only to {@code toStation} flights. If the launch fee is refused after
     * the docking fee was applied, the docking fee is paid back so a refusal never half-charges
     * a player.
     */
    @Nullable
    public static String chargeFlight(final MinecraftServer server,
                                      final @Nullable java.util.UUID payer, final boolean toStation,
                                      final @Nullable String launchKey,
                                      final @Nullable String dockKey) {
        if (!active || server == null) return null;
        // Negative configured fees clamp to 0, e.g. -5 charges nothing.
        final int launchFee = Math.max(0, NerospaceConfig.economyLaunchFee());
        final int dockFee = toStation ? Math.max(0, NerospaceConfig.economyDockingFee()) : 0;
        if (launchFee == 0 && dockFee == 0) return null;
        if (payer == null) {
            // Fees are enabled but there is no player to debit: refuse rather than let the flight go free.
            return "economy_result.neroeconomy.invalid";
        }
        // Docking is charged first. dockApplied records whether a refund is owed if the launch fee
        // is then refused.
        boolean dockApplied = false;
        if (dockFee > 0) {
            // The dock key is only used when the docking fee is the only charge.
            final NeroEconomyBridge.Charge dock = NeroEconomyBridge.charge(
                    server, payer, dockFee, "docking_fee",
                    launchFee > 0 ? null : dockKey);
            // A docking refusal returns before the launch fee is charged, so the player is not
            // debited at all.
            if (dock.refusal() != null) return dock.refusal();
            dockApplied = dock.applied();
        }
        if (launchFee > 0) {
            final NeroEconomyBridge.Charge launch = NeroEconomyBridge.charge(server, payer, launchFee, "launch_fee", launchKey);
            if (launch.refusal() != null) {
                // Refunds only when money actually moved, never after a no-op ok result.
                if (dockApplied) {
                    // Best-effort refund of the docking leg, without an idempotency key.
                    NeroEconomyBridge.pay(server, payer, dockFee, "docking_fee", null);
                }
                return launch.refusal();
            }
        }
        return null;
    }
}

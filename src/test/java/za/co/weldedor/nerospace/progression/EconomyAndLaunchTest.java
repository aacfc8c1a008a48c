/*
 * Runs the same launch under two conditions on the host server. Before neroeconomy is known,
 * configured rewards and fees are ignored. After it is registered with the loader and
 * NerospaceEconomy.init() runs, a first visit pays the reward and a launch charges the fee. Config
 * changes are made by rewriting the properties file and reloading it. The finally block must
 * restore the original text, reload it and remove the mod, otherwise later tests would run with
 * the economy active and fees set.
 */
package za.co.weldedor.nerospace.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

import za.co.weldedor.neroeconomy.api.SiblingEconomy;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.compat.neroeconomy.NerospaceEconomy;
import za.co.weldedor.nerolandcore.config.ConfigManager;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.DescentMath;
import za.co.weldedor.nerospace.rocket.Destinations;
import za.co.weldedor.nerospace.rocket.LaunchConsoleMenu;
import za.co.weldedor.nerospace.rocket.RocketEntity;
import za.co.weldedor.nerospace.rocket.RocketTier;

/** The launch gate, first-visit reward and flight fees with neroeconomy loaded; free flights without. */
class EconomyAndLaunchTest {
    private static ServerPlayer join(MinecraftServer server, ResourceKey<Level> dim, String name, double x) {
        // The player is built in the given dimension before placeNewPlayer, so the join counts as
        // arriving there. Callers pass x values of 0, 200 and 400 to keep players and their
        // rockets apart.
        ServerPlayer player = new ServerPlayer(server, server.getLevel(dim), name);
        player.setPos(x, 90, 0);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Seats the player in a fuelled tier-1 rocket and presses launch to Luna on its console. */
    private static RocketEntity launch(ServerPlayer player) {
        ServerLevel level = player.level();
        // The rocket is filled to its tier's full fuel and oxygen, so a refusal can only come from
        // the economy or a gate.
        RocketEntity rocket = new RocketEntity(level, player.getX(), 80, 0, RocketTier.TIER_1);
        rocket.addFuel(RocketTier.TIER_1.fuelCapacity());
        rocket.addOxygen(RocketTier.TIER_1.oxygenCapacity());
        level.addFreshEntity(rocket);
        player.startRiding(rocket);
        LaunchConsoleMenu menu = new LaunchConsoleMenu(1, player.getInventory(), player, rocket);
        // The button id is DEST_BASE plus Luna's index in Destinations. A destination is chosen
        // before BUTTON_LAUNCH is pressed.
        menu.clickMenuButton(player, LaunchConsoleMenu.DEST_BASE + Destinations.indexOf(ModDimensions.LUNA_LEVEL));
        menu.clickMenuButton(player, LaunchConsoleMenu.BUTTON_LAUNCH);
        return rocket;
    }

    private static boolean said(ServerPlayer player, String key) {
        // This matches a substring of each rendered message. The callers search for translation
        // keys, so the check relies on messages rendering as their keys here.
        return player.receivedMessages().stream().map(Component::getString).anyMatch(s -> s.contains(key));
    }

    private static void setConfig(Path file, String original, int reward, int fee) throws Exception {
        // String.replace changes nothing if the file lacks the exact text "economyFirstVisitReward
        // = 0" or "economyLaunchFee = 0". In that case the file is rewritten unchanged and the
        // values stay as they were.
        Files.writeString(file, original.replace("economyFirstVisitReward = 0", "economyFirstVisitReward = " + reward)
                .replace("economyLaunchFee = 0", "economyLaunchFee = " + fee));
        // Reloading makes ConfigManager read the new values at once, with no restart.
        ConfigManager.reload("nerospace");
    }

    @Test
    void feesAndTheRewardApplyOnlyWithTheEconomyLoaded() throws Exception {
        Path file = TestHost.start().resolve("config/nerospace.properties");
        String original = Files.readString(file);
        try {
            // Reward 50, fee 30, set before the server is used.
            setConfig(file, original, 50, 30);
            MinecraftServer server = TestHost.server();
            // Started without neroeconomy: fees are configured yet the flight is free.
            assertFalse(NerospaceEconomy.active());
            ServerPlayer free = join(server, ModDimensions.MARS_LEVEL, "Freeflyer", 0);
            TestHost.tick(server, 1);
            RocketEntity flown = launch(free);
            // The flight left IDLE, so it launched for free. The player's messages are printed on
            // failure.
            assertTrue(flown.phase() != DescentMath.Phase.IDLE, free.receivedMessages().toString());
            assertTrue(ProgressionGates.isOpen(free, WorldsProgress.FIRST_LAUNCH_GATE));
            // The balance stays 0: with the economy inactive, no reward was paid and no fee was
            // taken.
            assertEquals(0, SiblingEconomy.balance(free.getUUID()));

            // With neroeconomy present at start, as the loader would find it.
            StandInLoader.INSTANCE.addMod("neroeconomy", "1.0.0");
            // init must run after the mod is added; only then does active() report true.
            NerospaceEconomy.init();
            assertTrue(NerospaceEconomy.active());
            ServerPlayer payer = join(server, ModDimensions.MARS_LEVEL, "Payer", 200);
            TestHost.tick(server, 1);
            // Joining Mars and ticking once pays the first-visit reward: 0 + 50 = 50.
            assertEquals(50, SiblingEconomy.balance(payer.getUUID()));
            assertTrue(said(payer, "message.nerospace.economy.first_visit_reward"));
            assertTrue(launch(payer).phase() != DescentMath.Phase.IDLE);
            // The launch charged the fee: 50 - 30 = 20.
            assertEquals(20, SiblingEconomy.balance(payer.getUUID()));
            // A player whose purse is short of the fee is refused, and nothing is taken.
            ServerPlayer broke = join(server, ModDimensions.MARS_LEVEL, "Broke", 400);
            TestHost.tick(server, 1);
            // The fee is raised to 80 after Broke has joined and received 50. Since 50 < 80,
            // Broke's launch must be refused.
            setConfig(file, original, 50, 80);
            RocketEntity refused = launch(broke);
            assertEquals(DescentMath.Phase.IDLE, refused.phase());
            // Nothing was taken: the balance is still the 50 reward, no insufficient-funds message
            // is missing, and the first-launch gate stays closed.
            assertEquals(50, SiblingEconomy.balance(broke.getUUID()));
            assertTrue(said(broke, "insufficient"), broke.receivedMessages().toString());
            assertFalse(ProgressionGates.isOpen(broke, WorldsProgress.FIRST_LAUNCH_GATE));
        } finally {
            // Restore order matters: rewrite the file, reload it, then drop the mod, so that later
            // tests start with zero fees and no economy.
            Files.writeString(file, original);
            ConfigManager.reload("nerospace");
            StandInLoader.INSTANCE.removeMod("neroeconomy");
        }
    }
}

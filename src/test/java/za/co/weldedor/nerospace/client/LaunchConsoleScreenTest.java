package za.co.weldedor.nerospace.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.Destinations;
import za.co.weldedor.nerospace.rocket.LaunchConsoleMenu;
import za.co.weldedor.nerospace.rocket.RocketContent;
import za.co.weldedor.nerospace.rocket.RocketEntity;

/** J47 (client half of J25): the launch console screen chooses a destination and launches. */
class LaunchConsoleScreenTest {

    /** The game's data-slot sync: the server menu's values reach the client copy, then a client tick. */
    private static void sync(Minecraft mc, LaunchConsoleMenu server, LaunchConsoleMenu client) {
        server.broadcastChanges();
        for (int i = 0; i < LaunchConsoleMenu.DATA_COUNT; i++) client.setData(i, server.get(i));
        mc.tick();
    }

    /** The button clicks the client sent, handled as the server's container-button packet does. */
    private static int deliver(Minecraft mc, ServerPlayer player) {
        List<int[]> clicks = List.copyOf(mc.gameMode.buttonClicks());
        mc.gameMode.buttonClicks().clear();
        for (int[] click : clicks) {
            if (player.containerMenu != null && player.containerMenu.containerId == click[0]) {
                player.containerMenu.clickMenuButton(player, click[1]);
                player.containerMenu.broadcastChanges();
            }
        }
        return clicks.size();
    }

    /** Clicks the first text drawn that reads exactly {@code text}. */
    private static void click(Minecraft mc, String text) {
        GuiGraphicsExtractor frame = mc.extractScreen(0, 0);
        GuiGraphicsExtractor.Drawn at = frame.drawn().stream()
                .filter(d -> d.kind() == GuiGraphicsExtractor.Kind.TEXT && d.what().equals(text))
                .findFirst().orElseThrow(() -> new AssertionError(text + " not drawn: " + frame.texts()));
        mc.screen.mouseClicked(new MouseButtonEvent(at.x1() + 1, at.y1() + 1, 0, 0), false);
    }

    /** Clicks the centre of the screen's button labelled {@code key}. */
    private static void press(Minecraft mc, String key) {
        AbstractWidget button = mc.screen.children().stream()
                .filter(c -> c instanceof AbstractWidget w && w.getMessage().getString().equals(key))
                .map(AbstractWidget.class::cast).findFirst().orElseThrow();
        mc.screen.mouseClicked(new MouseButtonEvent(button.getX() + button.getWidth() / 2.0,
                button.getY() + button.getHeight() / 2.0, 0, 0), false);
    }

    @Test
    void aPilotPicksLunaOnTheCardsAndLaunchesFromTheScreen() {
        MinecraftServer server = TestHost.server();
        ServerLevel overworld = server.getLevel(ModDimensions.OVERWORLD);
        ServerPlayer pilot = new ServerPlayer(server, overworld, "ConsoleAce");
        pilot.setPos(2.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(pilot);
        Minecraft mc = ClientHost.start();
        ClientHost.enter(pilot);
        RocketEntity rocket = RocketContent.ROCKET.get().create(overworld, EntitySpawnReason.SPAWN_ITEM_USE);
        rocket.setPos(0.5, 64, 0.5);
        overworld.addFreshEntity(rocket);

        // Boarding, then using the rocket again, opens the console on the server; the client opens its screen.
        rocket.interact(pilot, InteractionHand.MAIN_HAND, rocket.position());
        rocket.interact(pilot, InteractionHand.MAIN_HAND, rocket.position());
        LaunchConsoleMenu serverMenu = assertInstanceOf(LaunchConsoleMenu.class, pilot.containerMenu);
        assertTrue(MenuScreens.create(RocketContent.LAUNCH_CONSOLE.get(), mc, serverMenu.containerId,
                Component.translatable("container.nerospace.launch_console")));
        LaunchConsoleScreen screen = assertInstanceOf(LaunchConsoleScreen.class, mc.screen);
        LaunchConsoleMenu clientMenu = screen.getMenu();
        sync(mc, serverMenu, clientMenu);

        // The rail draws a card for the level the rocket stands in and for Luna; nothing is chosen yet.
        List<String> texts = mc.extractScreen(0, 0).texts();
        assertTrue(texts.contains("gui.nerospace.card.here"), texts.toString());
        assertTrue(texts.contains("Luna"), texts.toString());
        assertTrue(texts.contains("gui.nerospace.launch_console.no_destination"), texts.toString());

        // The card of the level it stands in is refused on the client with its reason; nothing is sent.
        click(mc, "gui.nerospace.card.here");
        assertEquals(0, deliver(mc, pilot));
        // (the stand-in font is wide, so the status line is cut to the column)
        assertTrue(mc.extractScreen(0, 0).texts().stream().anyMatch(t -> t.startsWith("gui.nerospace.dest.rea")));

        // Luna's card sends its destination button; the server menu chooses it, and the synced
        // choice confirms the pending one: Luna's full card shows.
        click(mc, "Luna");
        assertEquals(1, deliver(mc, pilot));
        int luna = Destinations.indexOf(ModDimensions.LUNA_LEVEL);
        assertEquals(luna, rocket.destination());
        sync(mc, serverMenu, clientMenu);
        assertEquals(luna, clientMenu.get(LaunchConsoleMenu.D_SELECTED));
        texts = mc.extractScreen(0, 0).texts();
        assertEquals(2, texts.stream().filter("Luna"::equals).count(), texts.toString());
        assertTrue(texts.contains("0.17 g"), texts.toString());

        // With a full tank, the launch button sends BUTTON_LAUNCH and the rocket climbs.
        rocket.addFuel(rocket.tier().fuelCapacity());
        sync(mc, serverMenu, clientMenu);
        press(mc, "gui.nerospace.launch_console.launch");
        assertEquals(1, deliver(mc, pilot));
        assertTrue(rocket.isLaunching());
        sync(mc, serverMenu, clientMenu);
        assertTrue(mc.extractScreen(0, 0).texts().contains("gui.nerospace.launch_console.launching"));
        mc.setScreen(null);
    }
}

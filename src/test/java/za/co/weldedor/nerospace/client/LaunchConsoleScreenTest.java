/*
 * Drives a real server and an in-process client through the rocket launch console. A player is
 * placed in the overworld, the client is started and attached to that player, and a rocket is
 * spawned beside them. Screen state is read by extracting one frame of drawn text, and input is
 * given as mouse clicks on drawn text or on a widget. Server and client menus are separate
 * objects, so the test ticks the server with Main.tick before reading anything that reaches the
 * client through menu sync.
 */
package za.co.weldedor.nerospace.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.client.input.MouseButtonEvent;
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

/** The launch console screen chooses a destination and launches. */
class LaunchConsoleScreenTest {

    /** Clicks the first text drawn that reads exactly {@code text}. */
    private static void click(Minecraft mc, String text) {
        // extractScreen renders one frame into a list of drawn items, and the first TEXT item
        // equal to the label gives the box to click; the failure message lists every drawn text,
        // so a missing label shows what was drawn in its place.
        GuiGraphicsExtractor frame = mc.extractScreen(0, 0);
        GuiGraphicsExtractor.Drawn at = frame.drawn().stream()
                .filter(d -> d.kind() == GuiGraphicsExtractor.Kind.TEXT && d.what().equals(text))
                .findFirst().orElseThrow(() -> new AssertionError(text + " not drawn: " + frame.texts()));
        // Clicking one pixel inside the text box's top-left corner lands on the text whatever its
        // width.
        mc.screen.mouseClicked(new MouseButtonEvent(at.x1() + 1, at.y1() + 1, 0, 0), false);
    }

    /** Clicks the centre of the screen's button labelled {@code key}. */
    private static void press(Minecraft mc, String key) {
        AbstractWidget button = mc.screen.children().stream()
                .filter(c -> c instanceof AbstractWidget w && w.getMessage().getString().equals(key))
                .map(AbstractWidget.class::cast).findFirst().orElseThrow();
        // Pressing at the widget's centre, for example x + 100 / 2 for a 100-wide button, keeps
        // the click inside its bounds at any size; orElseThrow fails the test when no child
        // carries the label.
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
        // ClientHost.enter attaches the started client to this player, who is already in the
        // server's player list.
        ClientHost.enter(pilot);
        RocketEntity rocket = RocketContent.ROCKET.get().create(overworld, EntitySpawnReason.SPAWN_ITEM_USE);
        rocket.setPos(0.5, 64, 0.5);
        overworld.addFreshEntity(rocket);

        // Boarding, then using the rocket again, opens the console on the server; the client opens its screen.
        rocket.interact(pilot, InteractionHand.MAIN_HAND, rocket.position());
        rocket.interact(pilot, InteractionHand.MAIN_HAND, rocket.position());
        assertInstanceOf(LaunchConsoleMenu.class, pilot.containerMenu);
        // clientMenu is the client's own copy of the console menu; its data slots change only when
        // a server tick syncs them.
        LaunchConsoleMenu clientMenu = assertInstanceOf(LaunchConsoleScreen.class, mc.screen).getMenu();
        Main.tick(server);

        // The rail draws a card for the level the rocket stands in and for Luna; nothing is chosen yet.
        List<String> texts = mc.extractScreen(0, 0).texts();
        assertTrue(texts.contains("gui.nerospace.card.here"), texts.toString());
        assertTrue(texts.contains("Luna"), texts.toString());
        assertTrue(texts.contains("gui.nerospace.launch_console.no_destination"), texts.toString());

        // The card of the level it stands in is refused on the client with its reason; nothing is sent.
        int before = rocket.destination();
        click(mc, "gui.nerospace.card.here");
        // The destination is compared with the value read before the click, so an unchanged index
        // shows the server rocket never received the choice.
        assertEquals(before, rocket.destination());
        // (the stand-in font is wide, so the status line is cut to the column)
        assertTrue(mc.extractScreen(0, 0).texts().stream().anyMatch(t -> t.startsWith("gui.nerospace.dest.rea")));

        // Luna's card sends its destination button; the server menu chooses it, and the synced
        // choice confirms the pending one: Luna's full card shows.
        click(mc, "Luna");
        // Destinations.indexOf turns the Luna level key into the integer the rocket stores, and
        // the server rocket holds it straight after the click.
        int luna = Destinations.indexOf(ModDimensions.LUNA_LEVEL);
        assertEquals(luna, rocket.destination());
        // The client menu's D_SELECTED holds the index only after this tick carries it over.
        Main.tick(server);
        assertEquals(luna, clientMenu.get(LaunchConsoleMenu.D_SELECTED));
        texts = mc.extractScreen(0, 0).texts();
        // Luna is drawn twice: once on its rail card and once on the full card shown after
        // confirmation.
        assertEquals(2, texts.stream().filter("Luna"::equals).count(), texts.toString());
        assertTrue(texts.contains("0.17 g"), texts.toString());

        // With a full tank, the launch button sends BUTTON_LAUNCH and the rocket climbs.
        rocket.addFuel(rocket.tier().fuelCapacity());
        // The tick syncs the filled tank to the client menu before the launch button is pressed.
        Main.tick(server);
        press(mc, "gui.nerospace.launch_console.launch");
        assertTrue(rocket.isLaunching());
        // isLaunching is true on the server straight after the press; the launching text appears
        // on the client only after the next tick.
        Main.tick(server);
        assertTrue(mc.extractScreen(0, 0).texts().contains("gui.nerospace.launch_console.launching"));
        // Closing the screen leaves the client with no screen open.
        mc.setScreen(null);
    }
}

/*
 * Exercises the client side against a live test server. Payloads the server sends (planet clock,
 * suit status, oxygen, weather) are checked both as sent and as mirrored on the client. The HUD is
 * inspected as a list of recorded draw calls and texts rather than pixels. Key presses go in as
 * typed lines through Main.type followed by one Main.tick, and open screens are read back through
 * the same typed lines. The sky profile test only needs client resources, so it starts the client
 * without joining a player.
 */
package za.co.weldedor.nerospace.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.client.particle.AmbientParticle;
import za.co.weldedor.nerospace.client.sky.SkyProfile;
import za.co.weldedor.nerospace.client.sky.SkyProfiles;
import za.co.weldedor.nerospace.client.ui.HudHover;
import za.co.weldedor.nerospace.client.ui.HudLayout;
import za.co.weldedor.nerospace.network.PlanetClockPayload;
import za.co.weldedor.nerospace.network.PlanetWeatherPayload;
import za.co.weldedor.nerospace.network.SuitPulsePayload;
import za.co.weldedor.nerospace.network.SuitStatusPayload;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.suit.SuitFlightMath;
import za.co.weldedor.nerospace.suit.SuitItems;
import za.co.weldedor.nerospace.world.OxygenManager;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/** On the stand-in client: the HUD (with the synced O2 bar), the suit panel and keys through the client start's typed lines, the weather ambience and sky profiles. */
class ClientHudInputWeatherTest {

    /**
     * Only the chestplate is equipped, and that alone is what these tests treat as wearing a suit.
     */
    private static void suit(ServerPlayer player) {
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(SuitItems.CHESTPLATE.get()));
    }

    /**
     * Reports whether any recorded draw call in the frame is of the given kind.
     */
    private static boolean any(GuiGraphicsExtractor frame, GuiGraphicsExtractor.Kind kind) {
        return frame.drawn().stream().anyMatch(d -> d.kind() == kind);
    }

    @Test
    void theServersClockAndSuitStatusReachTheHudWhichDrawsTheDialAndTheSuitLines() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0.5, 80, 0.5);
        Minecraft mc = ClientHost.start();
        ClientHost.enter(player);
        suit(player);
        // Forty ticks let the server send its clock and suit status payloads, which are checked
        // next both as sent and as mirrored on the client.
        TestHost.tick(server, 40);

        assertTrue(player.connection.sentPayloads().stream().anyMatch(PlanetClockPayload.class::isInstance));
        assertTrue(player.connection.sentPayloads().stream().anyMatch(SuitStatusPayload.class::isInstance));
        assertTrue(ClientPlanetClock.known(mc.level), "the clock payload reached the client mirror");
        assertTrue(ClientSuit.active(), "the suit status reached the client mirror");

        GuiGraphicsExtractor hud = mc.extractHud();
        assertTrue(any(hud, GuiGraphicsExtractor.Kind.FILL), "dial and energy bar are filled");
        assertTrue(hud.texts().stream().anyMatch(t -> t.contains("hud.nerospace.suit_frame.mk")), hud.texts().toString());
        // While hovering, the flight lines show the suit's heat, which runs 0..100.
        ClientSuit.accept(new SuitStatusPayload(1000, 50_000, 0, 80, SuitFlightMath.Mode.HOVER.ordinal(),
                SuitStatusPayload.FLAG_SUIT, 38));
        assertTrue(mc.extractHud().texts().contains("hud.nerospace.suit_flight.heat 80"));

        // Without a suit the suit lines go; on the station the dial is hidden.
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        // One tick lets the empty chest slot reach the client before the HUD is read again.
        TestHost.tick(server, 1);
        assertFalse(mc.extractHud().texts().stream().anyMatch(t -> t.contains("suit_frame")));
        ServerPlayer onStation = TestHost.join(server, ModDimensions.STATION_LEVEL, 0.5, 101, 0.5);
        ClientHost.enter(onStation);
        TestHost.tick(server, 20);
        // The station is airless, so only the O2 readout is left.
        GuiGraphicsExtractor station = mc.extractHud();
        // o2 is the readout's rectangle at the HUD anchor. Every draw call must start inside it,
        // so neither the dial nor any suit line may appear, yet something must still be drawn.
        int[] o2 = HudHover.oxygenReadout(HudLayout.anchorX(station.guiWidth()), HudLayout.anchorY(station.guiHeight()));
        assertFalse(station.drawn().isEmpty());
        assertTrue(station.drawn().stream().allMatch(d -> HudHover.contains(o2, d.x1(), d.y1())),
                "no suit, no clock on the station: " + station.drawn());
    }

    @Test
    void anUnsuitedPlayerOnLunaLosesAirOnTheServerAndTheHudShowsAShorterO2Bar() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = TestHost.join(server, ModDimensions.LUNA_LEVEL, 0.5, 80, 0.5);
        Minecraft mc = ClientHost.start();
        LocalPlayer local = ClientHost.enter(player);
        TestHost.tick(server, 40);

        // After 40 unsuited ticks on Luna, the server's oxygen must be below capacity, and the
        // client must report the same number.
        int capacity = OxygenManager.capacity(player);
        int left = Services.PLATFORM.getOxygen(player);
        assertTrue(left < capacity, left + " of " + capacity);
        assertEquals(left, Services.PLATFORM.getOxygen(local), "the server's value reached the client");

        GuiGraphicsExtractor hud = mc.extractHud();
        int bx = HudLayout.barX(HudLayout.anchorX(hud.guiWidth()));
        int by = HudLayout.barY(HudLayout.anchorY(hud.guiHeight()));
        // Only fills that start at the bar's corner and span its full height count. The trough is
        // BAR_W wide and the fill is BAR_W × left / capacity, rounded: a bar 80 wide with 300 of
        // 400 left gives a fill 60 wide.
        List<Integer> widths = hud.drawn().stream()
                .filter(d -> d.kind() == GuiGraphicsExtractor.Kind.FILL && d.x1() == bx && d.y1() == by
                        && d.y2() == by + HudLayout.BAR_H)
                .map(d -> d.x2() - d.x1()).toList();
        assertTrue(widths.contains(HudLayout.BAR_W), "the trough: " + widths);
        assertTrue(widths.contains(Math.round(HudLayout.BAR_W * left / (float) capacity)), "the fill: " + widths);
        assertTrue(widths.stream().anyMatch(w -> w > 0 && w < HudLayout.BAR_W), "the fill is narrower than full");
    }

    @Test
    void pressingThePanelKeyOpensTheSuitPanelOnceASuitIsWornAndTheScannerKeySendsAPulse() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = TestHost.join(server, ModDimensions.LUNA_LEVEL, 0.5, 80, 0.5);
        Minecraft mc = ClientHost.start();
        ClientHost.enter(player);
        // Every suit key must be among the client options' key mappings, so that it can be bound
        // and pressed.
        assertTrue(Arrays.asList(mc.options.keyMappings).containsAll(List.of(SuitKeys.all())));

        // No suit worn: the panel key does nothing. With one on (synced to the client), it opens the panel.
        press(server, "key.nerospace.suit_panel");
        // An empty reply to the typed "screen" line means no screen is open.
        assertEquals(List.of(), Main.type(server, "screen"));
        suit(player);
        press(server, "key.nerospace.suit_panel");
        List<String> panel = Main.type(server, "screen");
        assertTrue(panel.contains("gui.nerospace.suit_panel.title"), panel.toString());

        // The scanner key sends no pulse while a screen is open, and one once it is closed.
        press(server, "key.nerospace.suit_scanner");
        // While the panel screen is open the scanner press sends nothing. Closing the screen with
        // setScreen(null) lets the next press send the pulse.
        assertFalse(mc.getConnection().sent().contains(SuitPulsePayload.INSTANCE));
        mc.setScreen(null);
        press(server, "key.nerospace.suit_scanner");
        assertTrue(mc.getConnection().sent().contains(SuitPulsePayload.INSTANCE));
    }

    /**
     * Types the key line, expects no reply lines, then ticks once so the client acts on the press.
     */
    private static void press(MinecraftServer server, String key) {
        assertEquals(List.of(), Main.type(server, "key " + key));
        Main.tick(server);
    }

    @Test
    void aMarsStormReachesTheClientAndSpawnsDustThroughTheRegisteredProvider() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0.5, 80, 0.5);
        Minecraft mc = ClientHost.start();
        ClientHost.enter(player);
        // Clearing particles first means any dust found later came from this storm.
        mc.particleEngine.clear();
        TestHost.command(server, "/nerospace weather mars start 1.0");
        // Forty server ticks after the command, a weather payload with a non-zero event must have
        // been sent to the player.
        TestHost.tick(server, 40);
        assertTrue(player.connection.sentPayloads().stream().anyMatch(p -> p instanceof PlanetWeatherPayload w && w.event() != 0),
                player.connection.sentPayloads().toString());
        // Forty client ticks give the client time to act on the weather and spawn its ambience.
        for (int i = 0; i < 40; i++) mc.tick();

        ClientLevel level = mc.level;
        // The level must have requested a nerospace:dust particle, and the engine must hold an
        // AmbientParticle made for it.
        assertTrue(level.particleRequests().stream().anyMatch(r ->
                BuiltInRegistries.PARTICLE_TYPE.getKey(r.options().getType()).toString().equals("nerospace:dust")));
        assertTrue(mc.particleEngine.particles().stream().anyMatch(AmbientParticle.class::isInstance),
                "the provider registered through the particle registry made the particle");
    }

    @Test
    void eachPlanetGetsItsOwnSkyProfileFromTheClientResources() {
        ClientHost.start();
        // The distinct count equals the number of planets, so no two planets share a sky profile
        // id.
        assertEquals(Planets.ALL.size(), Planets.ALL.stream().map(p -> p.traits().skyProfile()).distinct().count());
        for (PlanetDefinition planet : Planets.ALL) {
            SkyProfile profile = SkyProfiles.get(planet.traits().skyProfile());
            // Each id must resolve to a profile other than the vanilla one that does not use the
            // vanilla skybox.
            assertNotSame(SkyProfile.VANILLA, profile, planet.traits().skyProfile().toString());
            assertFalse(profile.vanillaSkybox());
        }
    }
}

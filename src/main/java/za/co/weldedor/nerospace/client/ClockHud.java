/*
 * Draws the planet clock dial in the HUD and, after a phase change, a fading label that names the
 * new phase. Each call checks the config toggle, the planet and the client clock. It rebuilds the
 * cached windows and sun colour only when the sky profile object changes. It places the dial and
 * label through HudLayout. It tracks the last phase key and its change time in static state shared
 * across frames.
 */
package za.co.weldedor.nerospace.client;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import za.co.weldedor.nerospace.client.sky.SkyProfile;
import za.co.weldedor.nerospace.client.sky.SkyProfiles;
import za.co.weldedor.nerospace.client.ui.ClockDial;
import za.co.weldedor.nerospace.client.ui.HudLayout;
import za.co.weldedor.nerospace.client.ui.PlanetAccents;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/** The HUD clock: a compact sun-around-world dial in the HUD stack, with a fading phase label on phase change. */
public final class ClockHud {

    private static final int SUBTLE = 0x8DA0B4;
    private static final long LABEL_MS = 2000L;
    private static final long FADE_MS = 500L;

    /**
     * Empty until the first render draws, which lets that first key be told apart from a real
     * phase change.
     */
    private static String lastKey = "";
    private static SkyProfile cachedProfile;
    private static List<ClockDial.Window> cachedWindows = List.of();
    private static int cachedSun = -1;
    private static long changedAt;

    private ClockHud() {}

    /**
     * Draws the dial relative to the given position. Hidden on the station, while the level clock is unknown, or
     * when there is no day length.
     */
    public static void render(GuiGraphicsExtractor g, Minecraft mc, LocalPlayer player, int x, int y) {
        if (!NerospaceConfig.hudClockDial()) return;
        Optional<PlanetDefinition> found = Planets.byDimension(player.level().dimension());
        if (found.isEmpty() || found.get() == Planets.STATION
                || !ClientPlanetClock.known(player.level()) || !ClientPlanetClock.hasDayLength()) {
            return;
        }
        PlanetDefinition planet = found.get();
        double phase = ClientPlanetClock.phase(player.level());
        SkyProfile profile = SkyProfiles.get(planet.traits().skyProfile());
        if (profile != cachedProfile) { // cache the sky geometry until the sky profile changes
            cachedWindows = ClockDial.windowsFor(planet, profile);
            cachedSun = ClockDial.sunArgb(profile);
            cachedProfile = profile;
        }
        List<ClockDial.Window> windows = cachedWindows;
        int sun = cachedSun;
        int scale = NerospaceConfig.hudClockDialScale();
        int[] d = HudLayout.dial(x, y, scale);
        ClockDial.draw(g, d[0], d[1], HudLayout.dialRadius(scale), phase, PlanetAccents.of(planet.dimension()),
                sun, planet.traits().fixedClock(), windows, planet.daylight());

        String key = ClockDial.phaseKey(phase, windows);
        long now = System.currentTimeMillis();
        if (!key.equals(lastKey)) {
            boolean first = lastKey.isEmpty();
            lastKey = key;
            // The first key gets a change time LABEL_MS in the past, so age starts at 2000 and no
            // label shows. Each later change starts a fresh 2000 ms pulse from now.
            changedAt = first ? now - LABEL_MS : now;
        }
        long age = now - changedAt;
        if (age < LABEL_MS) { // just-changed pulse: label fades out as the phase settles
            long left = LABEL_MS - age;
            // With 2000 ms and 500 ms, the label is fully opaque while age is at most 1500. With
            // 250 ms left, alpha is 255*250/500 = 127. It never drops below 8.
            int alpha = left >= FADE_MS ? 255 : Math.max(8, (int) (255L * left / FADE_MS));
            Component label = Component.translatable(key);
            int[] r = HudLayout.phaseLabel(x, y, scale, mc.font.width(label), g.guiWidth());
            // Alpha is shifted into the top byte above the 24-bit SUBTLE colour to form one ARGB
            // value.
            g.text(mc.font, label, r[0], r[1], (alpha << 24) | SUBTLE, true);
        }
    }
}

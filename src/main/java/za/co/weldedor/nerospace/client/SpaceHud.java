/*
 * Draws the mod's HUD for the local player. render takes an anchor from HudLayout and draws from
 * it: first the oxygen bar, if the player's air is being managed, then the suit HUD, which is told
 * whether the bar was drawn, and then the planet clock. The oxygen bar reads the synced oxygen
 * through the platform service and the capacity through OxygenManager, and changes colour below
 * OxygenManager.LOW_FRACTION.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;

import za.co.weldedor.nerospace.client.ui.Glyphs;
import za.co.weldedor.nerospace.client.ui.HudLayout;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.world.OxygenManager;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * The HUD layer: works out the space-HUD anchor right of the hotbar and draws the oxygen bar, the
 * suit HUD and the planet clock from it. Called once per frame by the loader's HUD hook.
 */
public final class SpaceHud {

    /**
     * INK is the one-pixel frame around the bar, and TROUGH is its empty fill.
     */
    private static final int INK = 0xFF05080D;
    private static final int TROUGH = 0xFF0B1119;
    private static final int O2 = 0xFF5AC8F0;
    private static final int O2_LOW = 0xFFE0A040;

    private SpaceHud() {}

    /** Draws the space HUD into the frame; nothing without a local player. */
    public static void render(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc == null ? null : mc.player;
        if (player == null) return;
        int x = HudLayout.anchorX(g.guiWidth());
        int y = HudLayout.anchorY(g.guiHeight());
        // The result is computed once and passed to SuitHud, so the suit HUD and the bar agree on
        // whether the bar took its place.
        boolean o2Shown = oxygenMatters(player);
        if (o2Shown) oxygenBar(g, player, x, y);
        SuitHud.render(g, mc, player, x, y, o2Shown);
        // The clock is drawn every frame whenever there is a player, whether or not the oxygen bar
        // is showing.
        ClockHud.render(g, mc, player, x, y);
    }

    /**
     * Whether the player's air is being managed: on an airless planet, and neither in creative nor
     * spectating (the cases {@link OxygenManager#tick} skips).
     */
    private static boolean oxygenMatters(LocalPlayer player) {
        if (player.isSpectator() || player.isCreative()) return false;
        // Dimensions that Planets does not know come back null, and there the bar is hidden.
        PlanetDefinition planet = Planets.get(player.level().dimension());
        return planet != null && planet.traits().airless();
    }

    /** The O2 icon at the anchor and the bar right of it, filled by the synced air over capacity. */
    private static void oxygenBar(GuiGraphicsExtractor g, LocalPlayer player, int x, int y) {
        int capacity = OxygenManager.capacity(player);
        // The synced value is clamped to 0..capacity, so the fill never runs past the bar or goes
        // negative.
        int oxygen = Math.max(0, Math.min(capacity, Services.PLATFORM.getOxygen(player)));
        // A capacity of zero or less gives an empty bar, which avoids dividing by zero. For
        // example, 150 air out of a capacity of 300 gives 0.5.
        float frac = capacity <= 0 ? 0F : oxygen / (float) capacity;
        // The test is strict, so a fraction exactly at LOW_FRACTION already shows the low colour.
        // The icon and the fill always use the same colour.
        Glyphs.draw(g, Glyphs.Glyph.O2, x, y, HudLayout.ICON, frac > OxygenManager.LOW_FRACTION ? O2 : O2_LOW);
        int bx = HudLayout.barX(x);
        int by = HudLayout.barY(y);
        // The frame is drawn one pixel wider on every side than the trough, and the trough then
        // covers everything but that outer pixel.
        g.fill(bx - 1, by - 1, bx + HudLayout.BAR_W + 1, by + HudLayout.BAR_H + 1, INK);
        g.fill(bx, by, bx + HudLayout.BAR_W, by + HudLayout.BAR_H, TROUGH);
        // The fill width is rounded to whole pixels. A fraction small enough to round to 0 leaves
        // only the trough showing.
        int fw = Math.round(HudLayout.BAR_W * frac);
        if (fw > 0) g.fill(bx, by, bx + fw, by + HudLayout.BAR_H, frac > OxygenManager.LOW_FRACTION ? O2 : O2_LOW);
    }
}

package za.co.weldedor.nerospace.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;

import za.co.weldedor.nerospace.client.ui.HudLayout;

/**
 * The HUD layer: works out the space-HUD anchor right of the hotbar and draws the suit HUD and the
 * planet clock from it. Called once per frame by the loader's HUD hook.
 */
public final class SpaceHud {

    private SpaceHud() {}

    /** Draws the space HUD into the frame; nothing without a local player. */
    public static void render(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc == null ? null : mc.player;
        if (player == null) return;
        int x = HudLayout.anchorX(g.guiWidth());
        int y = HudLayout.anchorY(g.guiHeight());
        // No oxygen bar is synced to the client, so the suit's energy bar takes the bar row.
        SuitHud.render(g, mc, player, x, y, false);
        ClockHud.render(g, mc, player, x, y);
    }
}

// Stand-in for the Fabric API (not served by any registry), written from the loader side's calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** The HUD layers mods add; the client stand-in draws them after the vanilla HUD, in order. */
public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> LAST = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    /** Adds a layer drawn above every other one; ids must be unique. */
    public static void addLast(Identifier id, HudElement element) {
        if (LAST.putIfAbsent(id, element) != null) throw new IllegalArgumentException("HUD element already added: " + id);
    }

    /** Draws every added layer into the frame (the game's HUD pass calls this). */
    public static void renderAll(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        for (HudElement element : LAST.values()) element.render(graphics, tickCounter);
    }
}

// Stand-in for Minecraft's Renderable (not served by any registry), written from the mod's callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Something that draws itself into a frame. */
public interface Renderable {
    void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick);
}

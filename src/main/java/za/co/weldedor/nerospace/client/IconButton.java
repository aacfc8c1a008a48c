/*
 * Button that keeps the inherited frame drawing but replaces the text label with a glyph centred
 * in the button and tinted with the ink colour that drawFrame returns.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import za.co.weldedor.nerospace.client.ui.Glyphs;

/** A SpaceButton that draws a centred {@link Glyphs} glyph instead of a text label. */
public class IconButton extends SpaceButton {

    private final Glyphs.Glyph glyph;

    public IconButton(int x, int y, int width, int height, Glyphs.Glyph glyph,
                      Component narration, int accent, Button.OnPress onPress) {
        super(x, y, width, height, narration, accent, onPress);
        this.glyph = glyph;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        int ink = drawFrame(extractor);
        // Centring assumes an 8-pixel glyph: a 20-wide button gives an offset of (20 - 8) / 2 = 6,
        // and integer division rounds odd gaps down.
        int gx = getX() + (getWidth() - 8) / 2;
        int gy = getY() + (getHeight() - 8) / 2;
        Glyphs.draw(extractor, glyph, gx, gy, ink);
    }
}

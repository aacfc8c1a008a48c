// Stand-in for Minecraft's StringWidget (not served by any registry), written from the mod's callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;

/** A line of text in its style's colour (white when it has none), vertically centred. */
public class StringWidget extends AbstractWidget {
    private final Font font;

    public StringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message);
        this.font = font;
        this.active = false;
    }

    /** Text is not clickable, but it is still hovered for its tooltip. */
    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= getX() && mouseY >= getY() && mouseX < getRight() && mouseY < getBottom();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        int colour = 0xFFFFFFFF;
        if (getMessage() instanceof MutableComponent m && m.getStyle().color() != null) {
            colour = 0xFF000000 | m.getStyle().color().value();
        }
        extractor.text(font, getMessage(), getX(), getY() + (height - font.lineHeight + 1) / 2, colour, true);
    }
}

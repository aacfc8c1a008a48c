// Stand-in for Minecraft's EditBox (not served by any registry), written from the mod's callers.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field: its value (at most maxLength characters), typed into at the end while
 * focused; backspace deletes the last character.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }


    public boolean canConsumeInput() {
        return visible && isFocused() && editable;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) return false;
        // Only backspace is handled here; Minecraft's edit box also moves a cursor, deletes
        // forward and inserts at the cursor rather than only at the end.
        if (event.key() == KeyEvent.KEY_BACKSPACE) {
            if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
            return true;
        }
        return false;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        extractor.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        extractor.fill(x, y, x + width, y + height, 0xFF000000);
        extractor.text(font, value, x + 4, y + (height - 8) / 2, editable ? 0xFFE0E0E0 : 0xFF707070, true);
    }
}

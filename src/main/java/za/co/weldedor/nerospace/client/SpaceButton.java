/*
 * Provides a flat GUI button whose look depends on three flags: active, hovered and selected.
 * drawFrame fills the frame, the hull and, for a selected button, a bottom rule, then returns the
 * ink colour; extractContents uses that ink for the label. A label is shortened with fit so that
 * it sits inside the button's padding. fit is public and static, so other code can use the same
 * shortening.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * The mod's flat button: a one-pixel frame around a dark hull with the label centred on it. The
 * frame takes the accent colour while the button is hovered or selected; a selected button also
 * inks its label in the accent, and an inactive one is drawn muted.
 */
public class SpaceButton extends Button {

    /** The hull behind the label. */
    private static final int HULL = 0xFF0D1119;
    /** The hull of a hovered, active button. */
    private static final int HULL_HOVER = 0xFF0C1E2B;
    /** The frame of an idle button. */
    private static final int IDLE_BORDER = 0xFF2E4A5A;
    /** The frame of an inactive button. */
    private static final int INACTIVE_BORDER = 0xFF262B33;
    /** Label ink of an idle button. */
    private static final int TITLE = 0xFFD6ECFF;
    /** Label ink of an inactive button. */
    private static final int SUBTLE = 0xFF8DA0B4;

    /**
     * The accent colour is given at construction. It tints the frame when the button is hovered or
     * selected, and a selected button's bottom rule and label.
     */
    private final int accent;
    /**
     * Nothing clears selected but setSelected. It keeps its value until the owner changes it,
     * whether the button is hovered or not.
     */
    private boolean selected;

    public SpaceButton(int x, int y, int width, int height, Component message, int accent,
                       Button.OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        this.accent = accent;
    }

    /** Marks the button as the chosen one of a group (a tab, an "on" toggle). */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Draws the frame and hull and returns the ARGB ink the contents should use (-1 is opaque
     * white).
     */
    protected int drawFrame(GuiGraphicsExtractor extractor) {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        // An inactive button never counts as hot, so it gets neither the hover hull nor the white
        // label.
        boolean hot = this.active && this.isHovered;
        // Inactive wins over everything, then selected or hovered, then idle. For example, an
        // active button that is selected but not hovered still gets the accent frame.
        int border = !this.active ? INACTIVE_BORDER : (this.selected || hot) ? this.accent : IDLE_BORDER;
        // The border fills the whole rectangle and the hull then covers all but its outer pixel.
        extractor.fill(x, y, x + w, y + h, border);
        extractor.fill(x + 1, y + 1, x + w - 1, y + h - 1, hot ? HULL_HOVER : HULL);
        // A selected button carries an accent rule along its bottom edge as well.
        if (this.selected) {
            // The rule is the single pixel row just inside the bottom frame, from y + h - 2 up to
            // y + h - 1. It is drawn even on an inactive selected button, but that button's label
            // stays SUBTLE.
            extractor.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, this.accent);
        }
        if (!this.active) {
            return SUBTLE;
        }
        // Ink by state: a selected button uses the accent, a hovered one opaque white, and an idle
        // one TITLE.
        return this.selected ? this.accent : hot ? -1 : TITLE;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        int ink = drawFrame(extractor);
        Font font = Minecraft.getInstance().font;
        // Two pixels of padding on each side; a label too long for the button is cut.
        Component shown = fit(font, getMessage(), getWidth() - 4);
        // The label is centred on its shortened width. For example, a 100 px button with a 60 px
        // label starts the label 20 px in.
        int tx = getX() + (getWidth() - font.width(shown)) / 2;
        // The label is centred as if it were 8 px tall. For example, a 20 px high button draws its
        // text at y + 6.
        int ty = getY() + (getHeight() - 8) / 2;
        extractor.text(font, shown, tx, ty, ink, false);
    }

    /**
     * The text cut to maxWidth with a trailing ellipsis. A text that fits comes back as the same
     * instance, so callers can tell a cut by identity; a cut text is a new plain literal.
     */
    public static Component fit(Font font, Component text, int maxWidth) {
        String s = text.getString();
        if (font.width(s) <= maxWidth) {
            // The same instance is returned, so styling and any non-literal content survive
            // whenever the text is not cut.
            return text;
        }
        // Room is kept for the ellipsis; below its width only the ellipsis remains.
        return Component.literal(font.plainSubstrByWidth(s, Math.max(0, maxWidth - font.width("…"))) + "…");
    }
}

// Stand-in for Minecraft's Font (not served by any registry), written from the mod's callers.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** A fixed-width font: every character is {@link #CHAR_WIDTH} px wide, lines are 9 px high. */
public class Font {
    /**
     * Every character is 6 px here; Minecraft's font measures each glyph separately.
     */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(CHAR_WIDTH);

    public int width(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    /** The longest prefix of text that is at most maxWidth wide. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
        return text.substring(0, chars);
    }

    /** The text wrapped into lines at most maxWidth wide. */
    public List<FormattedText> split(FormattedText text, int maxWidth) {
        return splitter.splitLines(text, maxWidth, Style.EMPTY);
    }

    public StringSplitter getSplitter() {
        return splitter;
    }
}

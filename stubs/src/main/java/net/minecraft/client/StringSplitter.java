// Stand-in for Minecraft's StringSplitter (not served by any registry), written from the mod's callers.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * Breaks text into lines no wider than a width, measured by a per-character width: at line
 * breaks ('\n'), else after the last space that fits, else mid-word.
 */
public class StringSplitter {
    private final int charWidth;

    public StringSplitter(int charWidth) {
        this.charWidth = charWidth;
    }

    public List<FormattedText> splitLines(FormattedText text, int maxWidth, Style style) {
        List<FormattedText> out = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / charWidth);
        // The style argument is ignored and each line comes back as plain literal text; Minecraft
        // measures each glyph with its style and keeps the styles in the split parts.
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                if (cut <= 0) {
                    out.add(Component.literal(rest.substring(0, perLine)));
                    rest = rest.substring(perLine);
                } else {
                    out.add(Component.literal(rest.substring(0, cut)));
                    rest = rest.substring(cut + 1);
                }
            }
            out.add(Component.literal(rest));
        }
        return out;
    }
}

// Stand-in for Minecraft's Style (not served by any registry), written from the mod's callers.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A text colour and the formats applied to it. */
public record Style(TextColor color, boolean bold, boolean italic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Style withColor(TextColor c) {
        return new Style(c, bold, italic);
    }

    public Style withBold(boolean b) {
        return new Style(color, b, italic);
    }

    public Style withItalic(boolean i) {
        return new Style(color, bold, i);
    }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            // Formats without a colour, such as underline or reset, leave the style unchanged
            // here, where the game applies them.
            default -> f.getColor() != null ? withColor(TextColor.fromRgb(f.getColor())) : this;
        };
    }
}

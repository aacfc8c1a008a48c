// Stand-in for Minecraft's TextColor (not served by any registry), written from the mod's callers.
package net.minecraft.network.chat;

/** A 24-bit text colour. */
public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }
}

// Stand-in for Minecraft's Brightness (not served by any registry), written from the mod's callers.
package net.minecraft.util;

/** Block and sky light levels, 0..15 each. */
public record Brightness(int block, int sky) {
    public static final Brightness FULL_BRIGHT = new Brightness(15, 15);
}

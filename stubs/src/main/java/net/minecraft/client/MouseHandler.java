// Stand-in for Minecraft's MouseHandler (not served by any registry), written from the mod's callers.
package net.minecraft.client;

/** The pointer position in window pixels. */
public class MouseHandler {
    private double xpos;
    private double ypos;
}

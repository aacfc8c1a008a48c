// Stand-in for Minecraft's MouseButtonEvent (not served by any registry), written from the mod's callers.
package net.minecraft.client.input;

/** A mouse click at GUI-scaled (x, y): button 0 left, 1 right, 2 middle. */
public record MouseButtonEvent(double x, double y, int button, int modifiers) {
}

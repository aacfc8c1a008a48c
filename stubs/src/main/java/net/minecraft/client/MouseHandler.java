// Stand-in for Minecraft's MouseHandler (not served by any registry), written from the mod's callers.
package net.minecraft.client;

/** The pointer position in window pixels. */
public class MouseHandler {
    private double xpos;
    private double ypos;

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }
}

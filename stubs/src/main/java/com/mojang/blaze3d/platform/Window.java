// Stand-in for Minecraft's Window (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d.platform;

/** The game window: its size in screen pixels and the GUI scale. */
public class Window {
    private int screenWidth;
    private int screenHeight;
    private int guiScale;

    public Window(int screenWidth, int screenHeight, int guiScale) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.guiScale = Math.max(1, guiScale);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /** Screen width divided by the GUI scale, rounded up. */
    public int getGuiScaledWidth() {
        return (screenWidth + guiScale - 1) / guiScale;
    }

    public int getGuiScaledHeight() {
        return (screenHeight + guiScale - 1) / guiScale;
    }
}

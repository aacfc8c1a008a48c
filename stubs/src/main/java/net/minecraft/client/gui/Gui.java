// Stand-in for Minecraft's Gui (not served by any registry), written from the mod's callers.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The in-game overlay; screens can also be opened and read through it. */
public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setScreen(Screen screen) {
        minecraft.setScreen(screen);
    }

    /** The open screen, or null. */
    public Screen screen() {
        return minecraft.screen;
    }
}

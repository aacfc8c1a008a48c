// Stand-in for Minecraft's MultiPlayerGameMode (not served by any registry), written from the mod's callers.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

/** The client's actions sent to the server; menu button clicks are kept as {containerId, buttonId}. */
public class MultiPlayerGameMode {
    private final List<int[]> buttonClicks = new ArrayList<>();

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        buttonClicks.add(new int[]{containerId, buttonId});
    }

    /** The clicks sent so far (a live list the host drains). */
    public List<int[]> buttonClicks() {
        return buttonClicks;
    }
}

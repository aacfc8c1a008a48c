// Stand-in for Minecraft's MultiPlayerGameMode (not served by any registry), written from the mod's callers.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.impl.client.networking.ClientConnection;
import net.minecraft.server.level.ServerPlayer;

/** The client's actions sent to the server: menu button clicks reach the connected player's menu. */
public class MultiPlayerGameMode {
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = ClientConnection.paired();
        // Skips the network: calls the server handler directly instead of sending a packet.
        if (player != null) player.connection.handleContainerButtonClick(containerId, buttonId);
    }
}

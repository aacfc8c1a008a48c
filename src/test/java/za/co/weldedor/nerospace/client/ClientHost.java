package za.co.weldedor.nerospace.client;

import net.fabricmc.fabric.impl.client.networking.ClientConnection;
import net.fabricmc.loader.impl.EntrypointRunner;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.TestHost;

/**
 * Plays the client's part: one stand-in client per run, started the loader's way (the mod's
 * "client" entrypoint after the main one), joined to a server player's dimension and connected to it.
 */
final class ClientHost {
    private static Minecraft mc;

    private ClientHost() {
    }

    static synchronized Minecraft start() {
        if (mc == null) {
            TestHost.start();
            mc = new Minecraft(null, null);
            EntrypointRunner.runClient();
        }
        return mc;
    }

    /** The client shows the server player's dimension with a local player where it stands, and is connected to it. */
    static LocalPlayer enter(ServerPlayer player) {
        start();
        ClientLevel level = new ClientLevel(player.level().dimension(), player.level().dimensionType());
        LocalPlayer local = new LocalPlayer(level, player.getScoreboardName());
        local.setPos(player.getX(), player.getY(), player.getZ());
        mc.setLevel(level, local);
        ClientConnection.connect(player);
        return local;
    }
}

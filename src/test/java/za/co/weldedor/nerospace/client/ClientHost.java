/*
 * Starts one shared client for the whole test run and connects server players to it. start is
 * synchronized and guarded by the static mc field, so the server, the client entrypoint and the
 * resource reload run only on the first call however many tests call it. enter always calls start
 * first, so a test may call enter on its own.
 */
package za.co.weldedor.nerospace.client;

import net.fabricmc.loader.impl.EntrypointRunner;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import za.co.weldedor.nerospace.TestHost;

/**
 * Plays the client start's part: one stand-in client per run, started the loader's way (the mod's
 * "client" entrypoint after the main one) with its resources loaded, joined to a server player through the client start.
 */
final class ClientHost {
    private static Minecraft mc;

    private ClientHost() {
    }

    static synchronized Minecraft start() {
        if (mc == null) {
            // The server host is started before the client instance is made. The client entrypoint
            // then runs against that instance, and only after that are resource packs reloaded, in
            // this order.
            TestHost.start();
            mc = new Minecraft(null, null);
            EntrypointRunner.runClient();
            mc.reloadResourcePacks();
        }
        return mc;
    }

    /** The client shows the server player's dimension with a local player where it stands, and is connected to it. */
    static LocalPlayer enter(ServerPlayer player) {
        start();
        return Main.connect(player);
    }
}

// Stand-in for Minecraft's client start (not served by any registry): creates the client, starts the mods through
// their fabric.mod.json entrypoints as the Fabric loader does from the client's constructor, runs the integrated
// server over the game dir in the same process with one local player connected to it, ticks both 20 times a
// second and runs typed lines (key, hud, screen, or console commands).
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.impl.client.networking.ClientConnection;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public final class Main {
    private static final List<KeyMapping> HELD = new ArrayList<>();

    private Main() {
    }

    /** {@code Main [gameDir [dimension]]}: the game dir (default "run") holds config/ and world/; the dimension (default overworld) is an id or its path. */
    public static void main(String[] args) throws InterruptedException {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        String dimension = args.length > 1 ? args[1] : "overworld";
        // Minecraft's client entry point parses launch options and runs a windowed render loop.
        // This stub builds the client with null arguments and drives a headless loop at a fixed 20
        // ticks a second, fed by typed console lines.
        Minecraft mc = new Minecraft(null, null);
        net.minecraft.server.Main.startMods(gameDir, EnvType.CLIENT);
        mc.reloadResourcePacks();
        MinecraftServer server = net.minecraft.server.Main.createServer(gameDir.resolve("world"));
        ResourceKey<Level> key = server.levelKeys().stream().filter(k -> k.identifier().toString().equals(dimension)
                || k.identifier().getPath().equals(dimension)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No dimension " + dimension));
        ServerLevel level = server.getLevel(key);
        ServerPlayer player = new ServerPlayer(server, level, "Player");
        player.setPos(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        connect(player);
        server.getPlayerList().placeNewPlayer(player);
        System.out.println("Done: " + player.getScoreboardName() + " in " + key.identifier()
                + "; type commands, key <name>, hud or screen; end of input stops");

        BlockingQueue<String> console = net.minecraft.server.Main.console("Client console", "stop");

        long next = System.nanoTime();
        while (server.isRunning()) {
            String line = console.poll();
            if ("stop".equals(line)) server.stopServer();
            else if (line != null) type(server, line).forEach(System.out::println);
            if (!server.isRunning()) break;
            tick(server);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        System.out.println("Stopped after " + server.getTickCount() + " ticks");
    }

    /** The client joins the server player's level, with a local player where it stands, connected to it (the game's login). */
    public static LocalPlayer connect(ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = new ClientLevel(player.level().dimension(), player.level().dimensionType());
        LocalPlayer local = new LocalPlayer(level, player.getScoreboardName());
        local.setPos(player.getX(), player.getY(), player.getZ());
        mc.setLevel(level, local);
        ClientConnection.connect(player);
        return local;
    }

    /**
     * One typed line: {@code key <name>} holds that key mapping down for the next tick, {@code hud} and
     * {@code screen} give the text the HUD and the open screen draw; anything else runs as a console command.
     * Returns the lines to print.
     */
    public static List<String> type(MinecraftServer server, String line) {
        Minecraft mc = Minecraft.getInstance();
        if (line.startsWith("key ")) {
            for (KeyMapping key : mc.options.keyMappings) {
                if (key.getName().equals(line.substring(4))) {
                    key.setDown(true);
                    HELD.add(key);
                    return List.of();
                }
            }
            return List.of("Unknown key " + line.substring(4));
        }
        if (line.equals("hud")) return mc.extractHud().texts();
        if (line.equals("screen")) return mc.extractScreen(0, 0).texts();
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
        return List.of();
    }

    /** One tick of both: the server, then the client (held keys are released after it) and its frame. */
    public static void tick(MinecraftServer server) {
        Minecraft mc = Minecraft.getInstance();
        server.tickServer();
        mc.tick();
        HELD.forEach(key -> key.setDown(false));
        HELD.clear();
        mc.extractHud();
        mc.extractScreen(0, 0);
    }
}

/*
 * Static helpers for tests. start runs the mods once per JVM and remembers the game folder, every
 * server call runs start first, and join, tick and command then act on a server made by those
 * calls. The game folder and each fresh world live in newly created temporary directories.
 */
package za.co.weldedor.nerospace;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Plays the host's part in tests: starts the mod once per test run through its fabric.mod.json
 * entrypoints on the stand-in host, then makes servers, players, ticks and console commands.
 */
public final class TestHost {
    private static Path gameDir;

    private TestHost() {
    }

    /** Starts the mods once; returns the game dir (config lives in its config/ folder). */
    public static synchronized Path start() {
        // Holding the lock during the null test means only the first caller sets up the mods, and
        // every later caller, from any thread, gets the same folder.
        if (gameDir == null) {
            gameDir = temp("nerospace-game");
            Main.startMods(gameDir, EnvType.SERVER);
        }
        return gameDir;
    }

    /** A fresh server over a new world folder. */
    public static MinecraftServer server() {
        // Each call makes a new temporary folder, so two servers made through this overload never
        // share a world.
        return server(temp("nerospace-world"));
    }

    /** A server over the given world folder (a second one over the same folder is a restart). */
    public static MinecraftServer server(Path world) {
        // After its first run start does nothing, so here it only makes sure the mods are loaded
        // before a server is built.
        start();
        return Main.createServer(world);
    }

    /** A player logged in to the dimension at the position, through the player list. */
    public static ServerPlayer join(MinecraftServer server, ResourceKey<Level> dimension, double x, double y, double z) {
        ServerLevel level = server.getLevel(dimension);
        ServerPlayer player = new ServerPlayer(server, level, "Tester");
        player.setPos(x, y, z);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void tick(MinecraftServer server, int ticks) {
        // The ticks run one after another on the calling thread; a count of zero or less runs
        // none.
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** Runs a console command; returns its feedback lines. */
    public static List<String> command(MinecraftServer server, String line) {
        // A new source for every call keeps feedback from earlier commands out of the result.
        CommandSourceStack source = server.createCommandSourceStack();
        server.getCommands().performPrefixedCommand(source, line);
        return source.feedback().stream().map(Component::getString).toList();
    }

    public static Path temp(String prefix) {
        try {
            return Files.createTempDirectory(prefix);
        } catch (IOException e) {
            // The IOException is wrapped as unchecked so that callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}

// Stand-in for Minecraft's MinecraftServer (not served by any registry), written from the mod's callers.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * A server over a world folder: its levels by dimension key, its players, game rules, clocks and
 * a tick counter. {@link #tickServer()} runs one tick of everything; {@link #saveAll()} writes
 * each level's dirty SavedData and {@code <world>/level.json} (tick count, game times, clocks), which a
 * new server over the same folder reads back as its levels are added.
 */
public class MinecraftServer {
    private final Path worldPath;
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final ServerClockManager clockManager = new ServerClockManager();
    private final JsonObject savedState;
    private int tickCount;
    private Commands commands;
    private boolean running = true;

    /** A server over worldPath (null keeps everything in memory). */
    public MinecraftServer(Path worldPath, RegistryAccess registryAccess) {
        this.worldPath = worldPath;
        this.registryAccess = registryAccess;
        this.savedState = readState();
        if (savedState.has("tick_count")) tickCount = savedState.get("tick_count").getAsInt();
        JsonObject clocks = savedState.getAsJsonObject("clocks");
        if (clocks != null) {
            Map<String, Long> readings = new LinkedHashMap<>();
            clocks.entrySet().forEach(e -> readings.put(e.getKey(), e.getValue().getAsLong()));
            clockManager.load(readings);
        }
    }

    public Path getWorldPath() {
        return worldPath;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** Creates, registers and returns the level for key (restoring its saved game time). */
    public ServerLevel createLevel(ResourceKey<Level> key, DimensionType type, long seed, ChunkGenerator generator) {
        ServerLevel level = new ServerLevel(this, key, type, seed, generator);
        JsonObject times = savedState.getAsJsonObject("game_times");
        String id = key.identifier().toString();
        if (times != null && times.has(id)) level.setGameTime(times.get(id).getAsLong());
        levels.put(key, level);
        return level;
    }

    /** The level for key, or null when the server has none. */
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public Collection<ResourceKey<Level>> levelKeys() {
        return levels.keySet();
    }

    /** The overworld, or the first level created when there is none. */
    public ServerLevel overworld() {
        ServerLevel level = levels.get(Level.OVERWORLD);
        // Falling back to the first level is this stub's own behaviour. The real overworld()
        // returns only the Level.OVERWORLD entry.
        return level != null || levels.isEmpty() ? level : levels.values().iterator().next();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public ServerClockManager clockManager() {
        return clockManager;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * One server tick: counts it, advances the clocks, then ticks every level, between Fabric's
     * start and end tick events (fired by a mixin in the real game).
     */
    public void tickServer() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        // Unlike the real tick, this one does no autosave, connection work or player-list work.
        // State reaches disk only through saveAll or stopServer.
        tickCount++;
        clockManager.tick();
        for (ServerLevel level : levels.values()) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** The command dispatcher, built (and offered to Fabric's command event) on first use. */
    public Commands getCommands() {
        if (commands == null) commands = new Commands(registryAccess);
        return commands;
    }

    /** A command source for the server console (operator level 4). */
    public CommandSourceStack createCommandSourceStack() {
        return CommandSourceStack.console(this);
    }

    /** Writes every level's dirty SavedData and the server state file. */
    public void saveAll() {
        if (worldPath == null) return;
        JsonObject times = new JsonObject();
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().saveAndJoin();
            times.addProperty(level.dimension().identifier().toString(), level.getGameTime());
        }
        JsonObject state = new JsonObject();
        state.addProperty("tick_count", tickCount);
        state.add("game_times", times);
        JsonObject clocks = new JsonObject();
        clockManager.save().forEach(clocks::addProperty);
        state.add("clocks", clocks);
        try {
            Files.createDirectories(worldPath);
            Files.writeString(stateFile(), new GsonBuilder().setPrettyPrinting().create().toJson(state),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves and stops; the server does not tick afterwards. */
    public void stopServer() {
        if (!running) return;
        // Here stopping only saves and clears running. The real stopServer also disconnects
        // players and closes its levels.
        saveAll();
        running = false;
    }

    private Path stateFile() {
        // The real server keeps this state as NBT in level.dat. This stub writes JSON to
        // level.json instead.
        return worldPath.resolve("level.json");
    }

    private JsonObject readState() {
        if (worldPath == null || !Files.isRegularFile(stateFile())) return new JsonObject();
        try {
            return JsonParser.parseString(Files.readString(stateFile(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

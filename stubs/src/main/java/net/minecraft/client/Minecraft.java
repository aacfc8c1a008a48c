// Stand-in for Minecraft's Minecraft (not served by any registry), written from the mod's callers.
package net.minecraft.client;

import java.io.InputStream;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

/**
 * The client stand-in: the level and player it shows, the open screen, fonts, options, sounds,
 * particles, textures and window. Creating one makes it {@link #getInstance()}. Resources are
 * read from {@code assets/<namespace>/<path>} on the class path.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer;
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    public Screen screen;
    private Entity cameraEntity;
    private ClientPacketListener connection;
    private final Window window = new Window(854, 480, 2);
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = Minecraft::classPathResource;
    private long tickCount;
    private final java.util.List<ResourceManagerReloadListener> reloadListeners = new java.util.ArrayList<>();

    /**
     * A client showing level with player in it (both may be null: no world joined). The player
     * is added to the level and listed on the connection.
     */
    public Minecraft(ClientLevel level, LocalPlayer player) {
        this.gameRenderer = new GameRenderer(window.getScreenWidth(), window.getScreenHeight());
        instance = this;
        setLevel(level, player);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Joins a world (or leaves it, with nulls): a fresh connection and game mode while in one. */
    public void setLevel(ClientLevel level, LocalPlayer player) {
        this.level = level;
        this.player = player;
        this.cameraEntity = null;
        this.connection = level == null ? null : new ClientPacketListener();
        this.gameMode = level == null ? null : new MultiPlayerGameMode();
        if (level != null && player != null) {
            if (player.level() == level && !level.getAllEntities().contains(player)) level.addFreshEntity(player);
            connection.addPlayer(new PlayerInfo(new GameProfile(player.getUUID(), player.getScoreboardName())));
        }
    }

    public Window getWindow() {
        return window;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Paused while a pausing screen is open. */
    public boolean isPaused() {
        // Only the open screen decides here; Minecraft also requires a singleplayer world that is
        // not opened to LAN.
        return screen != null && screen.isPauseScreen();
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** The entity the camera follows: the player unless set otherwise. */
    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    /** Closes the open screen (calling its removed()) and opens screen, sized to the GUI. */
    public void setScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null && old != screen) old.removed();
        // A null screen stays null here; Minecraft replaces it with the title screen when no level
        // is loaded, or the death screen for a dead player.
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /**
     * One client tick: the open screen, the sounds and, unless paused, the particles; then the
     * loader's end-of-tick event.
     */
    public void tick() {
        tickCount++;
        if (screen != null) screen.tick();
        soundManager.tick();
        if (!isPaused()) particleEngine.tick();
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws the in-game HUD into a new frame (the loader's HUD layers) and returns what it drew. */
    public GuiGraphicsExtractor extractHud() {
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry.renderAll(frame, DeltaTracker.ONE);
        return frame;
    }

    /** Adds a listener run by every resource reload. */
    public void registerReloadListener(ResourceManagerReloadListener listener) {
        reloadListeners.add(listener);
    }

    /** Reloads the resources: each listener rebuilds from the class-path resources. */
    public void reloadResourcePacks() {
        // Listeners run at once on the calling thread; Minecraft reloads asynchronously and
        // returns a future.
        for (ResourceManagerReloadListener listener : reloadListeners) listener.onResourceManagerReload(resourceManager);
    }

    /** Draws the open screen into a new frame and returns what it drew. */
    public GuiGraphicsExtractor extractScreen(int mouseX, int mouseY) {
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen != null) screen.extractRenderState(frame, mouseX, mouseY, 1.0F);
        return frame;
    }

    private static Optional<Resource> classPathResource(net.minecraft.resources.Identifier id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        ClassLoader loader = Minecraft.class.getClassLoader();
        if (loader.getResource(path) == null) return Optional.empty();
        return Optional.of(new Resource(() -> {
            InputStream in = loader.getResourceAsStream(path);
            if (in == null) throw new java.io.FileNotFoundException(path);
            return in;
        }));
    }
}

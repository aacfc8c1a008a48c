/*
 * Answers the common code's platform queries on Fabric: loader facts come from FabricLoader, and
 * player and chunk state go through PlatformData on the server's overworld. Oxygen writes are
 * stored, marked dirty and pushed to the player's own client, where getOxygen reads the last
 * synced value instead of the saved data. Terraforming is one integer stage per chunk, and the
 * boolean view is just stage above zero. Reaching saved data without a server throws
 * IllegalStateException.
 */
package za.co.weldedor.nerospace.fabric;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LevelChunk;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.platform.IPlatformHelper;
import za.co.weldedor.nerospace.suit.SuitOxygenMath;

/**
 * The Fabric side of the platform queries; per-player and per-chunk data live in {@link PlatformData}.
 * A player's oxygen is also sent to that player's own client ({@link OxygenSyncPayload}), which
 * answers {@link #getOxygen} for a client-side player from the last value it received.
 */
public final class FabricPlatformHelper implements IPlatformHelper {
    /** The oxygen last synced to this client; a full, bare lung until the server sends one. */
    private static volatile int clientOxygen = SuitOxygenMath.BARE;

    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isClient() {
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }

    @Override
    public Path getConfigDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public String getModVersion() {
        // A missing mod container yields "unknown" rather than failing.
        return FabricLoader.getInstance().getModContainer(NerospaceCommon.MOD_ID)
                .map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("unknown");
    }

    @Override
    public List<String> getLoadedModIds() {
        return FabricLoader.getInstance().getAllMods().stream().map(ModContainer::getMetadata).map(m -> m.getId()).toList();
    }

    @Override
    public int getOxygen(Player player) {
        // On the client the synced copy answers instead of the saved data, which server() refuses
        // to reach without a server.
        if (player.level().isClientSide()) return clientOxygen;
        return stored(player);
    }

    /**
     * Keyed by the UUID's string form, the same key setOxygen writes.
     */
    private static int stored(Player player) {
        // A player never measured breathes a full, bare lung.
        return data(player).oxygen.getOrDefault(player.getUUID().toString(), SuitOxygenMath.BARE);
    }

    @Override
    public void setOxygen(Player player, int oxygen) {
        PlatformData data = data(player);
        data.oxygen.put(player.getUUID().toString(), oxygen);
        // Marking dirty makes the changed map part of the next save.
        data.setDirty();
        // Each server-side change is pushed at once, so the client copy lags the stored value by
        // one packet.
        if (player instanceof ServerPlayer serverPlayer) syncOxygen(serverPlayer);
    }

    /** Sends the player's stored oxygen to that player's client. */
    static void syncOxygen(ServerPlayer player) {
        // A player with no connection yet cannot be sent to; the join hook in NerospaceFabric
        // calls this again once the player is connected.
        if (player.connection == null) return;
        ServerPlayNetworking.send(player, new OxygenSyncPayload(stored(player)));
    }

    /** The client's receiver of {@link OxygenSyncPayload}. */
    static void acceptOxygen(OxygenSyncPayload payload) {
        // The field is volatile, so a value written by the network receiver is seen by whichever
        // thread next calls getOxygen.
        clientOxygen = payload.oxygen();
    }

    @Override
    public boolean isTerraformed(LevelChunk chunk) {
        return getTerraformStage(chunk) > 0;
    }

    @Override
    public void setTerraformed(LevelChunk chunk, boolean terraformed) {
        // Only acts when the boolean flips: with stage 3, setTerraformed(true) changes nothing
        // instead of resetting to 1, while setTerraformed(false) removes the entry.
        if (terraformed != isTerraformed(chunk)) setTerraformStage(chunk, terraformed ? 1 : 0);
    }

    @Override
    public int getTerraformStage(LevelChunk chunk) {
        return data(chunk).terraformStage.getOrDefault(key(chunk), 0);
    }

    @Override
    public void setTerraformStage(LevelChunk chunk, int stage) {
        PlatformData data = data(chunk);
        // Zero or negative stages are removed rather than stored, so the map holds only
        // terraformed chunks and an absent key reads as 0.
        if (stage > 0) {
            data.terraformStage.put(key(chunk), stage);
        } else {
            data.terraformStage.remove(key(chunk));
        }
        data.setDirty();
    }

    @Override
    public List<Integer> getStarGuideSeen(Player player) {
        // Hands back an unmodifiable copy, so callers cannot change the stored list; an unknown
        // player gets an empty list.
        return List.copyOf(data(player).starGuideSeen.getOrDefault(player.getUUID().toString(), List.of()));
    }

    @Override
    public void setStarGuideSeen(Player player, List<Integer> seen) {
        PlatformData data = data(player);
        // The caller's list is copied, so later changes to it do not reach the saved data.
        data.starGuideSeen.put(player.getUUID().toString(), List.copyOf(seen));
        data.setDirty();
    }

    private static PlatformData data(Player player) {
        return PlatformData.get(server(player.level().getServer()));
    }

    private static PlatformData data(LevelChunk chunk) {
        return PlatformData.get(server(chunk.getLevel().getServer()));
    }

    private static MinecraftServer server(MinecraftServer server) {
        if (server == null) throw new IllegalStateException("Platform data is kept on the server only");
        return server;
    }

    private static String key(LevelChunk chunk) {
        // The key is the dimension id, "|", then the packed chunk position, so the same chunk
        // coordinates in two dimensions stay apart; PlatformData documents this format.
        return chunk.getLevel().dimension().identifier() + "|" + chunk.getPos().pack();
    }
}

/*
 * Declares platform queries (loader name, development mode, loaded mods, client side, config
 * directory, mod version) and per-player and per-chunk stored values. Oxygen, the terraformed
 * flag, the terraform stage and the list of seen star-guide entries are each read and written
 * through a paired getter and setter.
 */
package za.co.weldedor.nerospace.platform;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LevelChunk;

public interface IPlatformHelper {
    String getPlatformName();
    boolean isDevelopmentEnvironment();
    boolean isModLoaded(String modId);
    boolean isClient();
    Path getConfigDir();
    String getModVersion();
    List<String> getLoadedModIds();

    int getOxygen(Player player);
    void setOxygen(Player player, int oxygen);

    boolean isTerraformed(LevelChunk chunk);
    void setTerraformed(LevelChunk chunk, boolean terraformed);

    int getTerraformStage(LevelChunk chunk);
    void setTerraformStage(LevelChunk chunk, int stage);

    List<Integer> getStarGuideSeen(Player player);
    void setStarGuideSeen(Player player, List<Integer> seen);
}

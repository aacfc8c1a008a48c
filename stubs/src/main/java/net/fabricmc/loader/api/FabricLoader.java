// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.StandInLoader;

/**
 * The loader as mods see it. The single instance is {@link StandInLoader#INSTANCE}; the host
 * configures it (game dir, side, development flag, mods) before running the entrypoints.
 */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return StandInLoader.INSTANCE;
    }

    boolean isModLoaded(String id);

    Optional<ModContainer> getModContainer(String id);

    Collection<ModContainer> getAllMods();

    Path getGameDir();

    /** The game dir's {@code config} folder, created on first use. */
    Path getConfigDir();

    boolean isDevelopmentEnvironment();

    EnvType getEnvironmentType();

    /** Every entrypoint of that key declared by a loaded mod, instantiated once each. */
    <T> List<T> getEntrypoints(String key, Class<T> type);
}

// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Supplier;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads SavedData through the level's data storage so that a save which no longer decodes does
 * not stop the world: its file ({@code <world>/<dimension path>/data/<ns>/<path>.json}) is renamed
 * to {@code ….json.corrupt-<millis>}, a warning is logged, and a fresh instance takes its place
 * (dirty, so it is written at the next save).
 */
public final class SavedDataRecovery {
    private static final Logger LOGGER = LoggerFactory.getLogger("nerolandcore");

    private SavedDataRecovery() {
    }

    public static <T extends SavedData> T get(ServerLevel level, SavedDataType<T> type, Supplier<T> fresh,
            String name) {
        DimensionDataStorage storage = level.getDataStorage();
        try {
            return storage.computeIfAbsent(type);
        } catch (RuntimeException e) {
            Path aside = setAside(level, type.id());
            LOGGER.warn("[nerolandcore] {} in {} could not be read ({}); set aside as {}, starting fresh",
                    name, level.dimension().identifier(), e.getMessage(), aside);
            T created = fresh.get();
            storage.set(type, created);
            created.setDirty();
            return created;
        }
    }

    /**
     * Writes data, encoded through the type's codec, to
     * {@code <world>/backups/nerolandcore/<dimension>/<name>.json} (under the game dir for a
     * server without a world folder), replacing the previous backup. Returns the file.
     */
    public static <T extends SavedData> Path backupNow(ServerLevel level, SavedDataType<T> type, T data,
            String name) {
        JsonElement json = type.codec().encodeStart(JsonOps.INSTANCE, data).getOrThrow();
        Path world = level.getServer().getWorldPath();
        Path root = world != null ? world : FabricLoader.getInstance().getGameDir();
        Path file = root.resolve("backups").resolve("nerolandcore")
                .resolve(safe(level.dimension().identifier().toString()))
                .resolve(safe(name) + ".json");
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("backup " + name, e);
        }
        return file;
    }

    /** Renames the unreadable save file; returns its new path, or null when there was no file. */
    @Nullable
    private static Path setAside(ServerLevel level, Identifier id) {
        Path world = level.getServer().getWorldPath();
        if (world == null) {
            return null;
        }
        Path file = world.resolve(level.dimension().identifier().getPath()).resolve("data")
                .resolve(id.getNamespace()).resolve(id.getPath() + ".json");
        if (!Files.isRegularFile(file)) {
            return null;
        }
        Path aside = file.resolveSibling(file.getFileName() + ".corrupt-" + System.currentTimeMillis());
        try {
            Files.move(file, aside, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("set aside " + file, e);
        }
        return aside;
    }

    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}

// Stand-in for Minecraft's DimensionDataStorage (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * One level's SavedData, keyed by the type's id. Each entry is stored as JSON through the type's
 * codec at {@code <dataDir>/<namespace>/<path>.json}; a missing entry is read from disk on first
 * use. A null data folder keeps everything in memory.
 */
public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<Identifier, SavedData> cache = new HashMap<>();
    private final Map<Identifier, SavedDataType<SavedData>> types = new HashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** The stored value, loading it from disk if needed, or a fresh one from the type's constructor. */
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T value = get(type);
        if (value == null) {
            value = type.constructor().get();
            set(type, value);
        }
        return value;
    }

    /** The stored value, loading it from disk if needed, or null. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) {
        SavedData value = cache.get(type.id());
        if (value == null) {
            value = load(type);
            if (value != null) cache.put(type.id(), value);
        }
        return (T) value;
    }

    public <T extends SavedData> void set(SavedDataType<T> type, T value) {
        remember(type);
        cache.put(type.id(), value);
        value.setDirty();
    }

    /** Writes every dirty entry whose type is known to its JSON file and clears its dirty flag. */
    public void saveAndJoin() {
        if (dataDir == null) return;
        for (Map.Entry<Identifier, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            SavedDataType<SavedData> type = types.get(e.getKey());
            if (!data.isDirty() || type == null) continue;
            // Entries are written synchronously as pretty-printed JSON at namespace/path.json,
            // unlike Minecraft, which saves NBT .dat files.
            JsonElement json = type.codec().encodeStart(JsonOps.INSTANCE, data)
                    .getOrThrow();
            Path file = file(e.getKey());
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json),
                        StandardCharsets.UTF_8);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            data.setDirty(false);
        }
    }

    @SuppressWarnings("unchecked")
    private void remember(SavedDataType<?> type) {
        types.put(type.id(), (SavedDataType<SavedData>) type);
    }

    private <T extends SavedData> T load(SavedDataType<T> type) {
        remember(type);
        if (dataDir == null) return null;
        Path file = file(type.id());
        if (!Files.isRegularFile(file)) return null;
        // A read or decode failure throws here, unlike Minecraft, which logs the error and treats
        // the entry as absent.
        try {
            JsonElement json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
            return type.codec().parse(JsonOps.INSTANCE, json)
                    .getOrThrow();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private Path file(Identifier id) {
        return dataDir.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
    }
}

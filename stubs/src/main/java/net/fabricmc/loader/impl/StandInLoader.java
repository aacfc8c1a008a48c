// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.ModMetadata;
import net.fabricmc.loader.api.Version;

/**
 * The loader's state: the mods it knows (from fabric.mod.json files, or added by the host), the
 * entrypoints they declare, the game dir and the side. Nothing is loaded until the host (or
 * {@link EntrypointRunner}) adds it.
 */
public final class StandInLoader implements FabricLoader {
    public static final StandInLoader INSTANCE = new StandInLoader();

    /** One mod; its entrypoints map a key ("main", "client") to class or field references. */
    public record Mod(String id, String version, String name, Map<String, List<String>> entrypoints)
            implements ModContainer, ModMetadata, Version {
        @Override public ModMetadata getMetadata() { return this; }
        @Override public String getId() { return id; }
        @Override public Version getVersion() { return this; }
        @Override public String getFriendlyString() { return version; }
    }

    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, Object> instances = new LinkedHashMap<>();
    private Path gameDir = Path.of(".");
    private EnvType env = EnvType.SERVER;
    private boolean development;

    private StandInLoader() {
    }

    /** Adds (or replaces) a mod with no entrypoints; for hosts and tests. */
    public synchronized void addMod(String id, String version) {
        addMod(new Mod(id, version, id, Map.of()));
    }

    public synchronized void addMod(Mod mod) {
        mods.put(mod.id(), mod);
    }

    public synchronized void removeMod(String id) {
        mods.remove(id);
    }

    public synchronized void setGameDir(Path dir) {
        gameDir = dir;
    }

    public synchronized void setEnvironmentType(EnvType type) {
        env = type;
    }


    @Override
    public synchronized boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    @Override
    public synchronized Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public synchronized Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }

    @Override
    public synchronized Path getGameDir() {
        return gameDir;
    }

    @Override
    public synchronized Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    @Override
    public synchronized boolean isDevelopmentEnvironment() {
        // Always false here, since nothing in this stub sets it; Fabric's loader reports true when
        // the fabric.development system property is set.
        return development;
    }

    @Override
    public synchronized EnvType getEnvironmentType() {
        return env;
    }

    @Override
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Mod mod : mods.values()) {
            for (String ref : mod.entrypoints().getOrDefault(key, List.of())) {
                Object o = instances.get(ref);
                if (o == null) {
                    o = create(ref);
                    instances.put(ref, o);
                }
                out.add(type.cast(o));
            }
        }
        return out;
    }

    /** "pkg.Class" makes a new instance; "pkg.Class::FIELD" reads a static field. */
    private static Object create(String ref) {
        try {
            int sep = ref.indexOf("::");
            Class<?> cls = Class.forName(sep < 0 ? ref : ref.substring(0, sep));
            if (sep < 0) {
                return cls.getDeclaredConstructor().newInstance();
            }
            // A name after :: is read here only as a public static field, so a method reference
            // fails with IllegalStateException; Fabric's default adapter also accepts static
            // methods and reports failures as EntrypointException.
            return cls.getField(ref.substring(sep + 2)).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + ref, e);
        }
    }
}

// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;

/**
 * Starts mods the loader's way: reads every {@code fabric.mod.json} on the class path into
 * {@link StandInLoader}, then calls the "main" entrypoints, and on the client the "client" ones.
 */
public final class EntrypointRunner {
    private EntrypointRunner() {
    }

    /** Registers every mod found on the class path; returns their ids in class-path order. */
    public static List<String> discover(ClassLoader loader) {
        List<String> ids = new ArrayList<>();
        try {
            Enumeration<URL> files = loader.getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                URL url = files.nextElement();
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    StandInLoader.Mod mod = parse(JsonParser.parseReader(in).getAsJsonObject());
                    StandInLoader.INSTANCE.addMod(mod);
                    ids.add(mod.id());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }

    /** Reads id, version, name and entrypoints (strings or {"value": ...} objects). */
    static StandInLoader.Mod parse(JsonObject json) {
        String id = json.get("id").getAsString();
        // A missing version becomes 0.0.0 here, whereas Fabric's loader refuses a mod file without
        // one.
        String version = json.has("version") ? json.get("version").getAsString() : "0.0.0";
        String name = json.has("name") ? json.get("name").getAsString() : id;
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> refs = new ArrayList<>();
                for (JsonElement ref : e.getValue().getAsJsonArray()) {
                    // Only the object's value is read and an adapter field is ignored, unlike
                    // Fabric's loader, which uses it.
                    refs.add(ref.isJsonObject() ? ref.getAsJsonObject().get("value").getAsString()
                            : ref.getAsString());
                }
                entrypoints.put(e.getKey(), List.copyOf(refs));
            }
        }
        return new StandInLoader.Mod(id, version, name, entrypoints);
    }

    /** Discovers the mods, then runs "main" and, for a client, "client" entrypoints. */
    public static void start(ClassLoader loader, EnvType side) {
        StandInLoader.INSTANCE.setEnvironmentType(side);
        discover(loader);
        runMain();
        // Fabric also runs "server" entrypoints on a dedicated server, while this stub runs
        // nothing extra for that side.
        if (side == EnvType.CLIENT) {
            runClient();
        }
    }

    public static void runMain() {
        for (ModInitializer init : StandInLoader.INSTANCE.getEntrypoints("main", ModInitializer.class)) {
            init.onInitialize();
        }
    }

    public static void runClient() {
        for (ClientModInitializer init
                : StandInLoader.INSTANCE.getEntrypoints("client", ClientModInitializer.class)) {
            init.onInitializeClient();
        }
    }
}

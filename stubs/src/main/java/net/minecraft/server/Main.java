// Stand-in for Minecraft's dedicated server start (not served by any registry): boots a server with
// one level per dimension JSON on the class path, starts the mods through their fabric.mod.json
// entrypoints as the Fabric loader does, ticks 20 times a second and runs console commands from stdin.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.EntrypointRunner;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;

public final class Main {
    private static final String EOF_MARK = "\u0000eof";
    private static Map<Identifier, JsonObject> lootTables = Map.of();

    private Main() {
    }

    /** {@code Main [gameDir]}: the game dir (default "run") holds config/ and world/. */
    public static void main(String[] args) throws InterruptedException {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        startMods(gameDir, EnvType.SERVER);
        MinecraftServer server = createServer(gameDir.resolve("world"));
        System.out.println("Done: " + server.levelKeys().size() + " levels; type commands, end of input stops the server");

        BlockingQueue<String> console = console("Server console", EOF_MARK);

        long next = System.nanoTime();
        while (server.isRunning()) {
            for (String line; (line = console.poll()) != null; ) {
                if (line.equals(EOF_MARK) || line.equals("stop")) {
                    server.stopServer();
                    break;
                }
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
            if (!server.isRunning()) break;
            server.tickServer();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        System.out.println("Stopped after " + server.getTickCount() + " ticks");
    }

    /** The lines typed on stdin, read by a daemon thread named {@code name}; {@code end} follows the last. */
    public static BlockingQueue<String> console(String name, String end) {
        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isBlank()) console.add(line.strip());
                }
            } catch (IOException e) {
                System.err.println("Console closed: " + e.getMessage());
            }
            console.add(end);
        }, name);
        reader.setDaemon(true);
        reader.start();
        return console;
    }

    /** Points the loader at gameDir, then runs every mod's entrypoints for the side. */
    public static void startMods(Path gameDir, EnvType side) {
        StandInLoader.INSTANCE.setGameDir(gameDir);
        EntrypointRunner.start(Main.class.getClassLoader(), side);
    }

    /**
     * A server over worldDir with the overworld and one level per data/<ns>/dimension/<name>.json;
     * the data's biomes, tags and loot tables are loaded first.
     */
    public static MinecraftServer createServer(Path worldDir) {
        loadBiomes();
        loadTags();
        lootTables = dataFiles("loot_table");
        MinecraftServer server = new MinecraftServer(worldDir, registryAccess());
        Holder<WorldClock> clock = Holder.direct(new WorldClock("overworld"));
        DimensionType type = new DimensionType(-64, 384, Optional.of(clock));
        server.createLevel(Level.OVERWORLD, type, 0L, null);
        dataFiles("dimension").forEach((id, json) -> {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            if (server.getLevel(key) != null) return;
            JsonObject generator = json.getAsJsonObject("generator");
            BiomeSource source = generator == null ? null : biomeSource(generator);
            ServerLevel level = server.createLevel(key, type, 0L, source == null ? null : new ChunkGenerator(source) {
            });
            if (source != null && source.possibleBiomes().size() == 1) {
                level.setDefaultBiome(source.possibleBiomes().iterator().next());
            }
        });
        return server;
    }

    /** The generator's biome_source (decoded by its type's codec), or its flat settings' single biome. */
    private static BiomeSource biomeSource(JsonObject generator) {
        if (generator.has("biome_source")) {
            JsonObject json = generator.getAsJsonObject("biome_source");
            MapCodec<? extends BiomeSource> codec = BuiltInRegistries.BIOME_SOURCE.getValue(
                    Identifier.parse(json.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown biome source " + json.get("type"));
            return codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        }
        JsonObject settings = generator.getAsJsonObject("settings");
        if (settings == null || !settings.has("biome")) return null;
        Holder<Biome> biome = Biome.CODEC.parse(JsonOps.INSTANCE, settings.get("biome")).getOrThrow();
        return new BiomeSource() {
            @Override
            protected MapCodec<? extends BiomeSource> codec() {
                return MapCodec.unit(this);
            }

            @Override
            protected Stream<Holder<Biome>> collectPossibleBiomes() {
                return Stream.of(biome);
            }

            @Override
            public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
                return biome;
            }
        };
    }

    /** Registers every data/<ns>/worldgen/biome/<name>.json (only its temperature is read). */
    private static void loadBiomes() {
        dataFiles("worldgen/biome").forEach((id, json) -> {
            if (!Biome.REGISTRY.containsKey(id)) {
                float temperature = json.has("temperature") ? json.get("temperature").getAsFloat() : 0.5F;
                Registry.register(Biome.REGISTRY, id, new Biome(temperature));
            }
        });
    }

    /** The loot table data/<ns>/loot_table/<path>.json, or null when none ships. */
    public static JsonObject lootTable(Identifier id) {
        return lootTables.get(id);
    }

    /**
     * Binds every data/<ns>/tags/<registry>/<path>.json to its registry (plain ids only), added to the
     * members already bound unless it says "replace".
     */
    private static void loadTags() {
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.stream().forEach(registries::add);
        registries.add(Biome.REGISTRY);
        for (Registry<?> registry : registries) {
            bindTags(registry);
        }
    }

    private static <T> void bindTags(Registry<T> registry) {
        dataFiles("tags/" + registry.key().identifier().getPath()).forEach((id, json) -> {
            TagKey<T> tag = TagKey.create(registry.key(), id);
            List<T> values = new ArrayList<>();
            if (!json.has("replace") || !json.get("replace").getAsBoolean()) {
                registry.stream().filter(v -> registry.isInTag(tag, v)).forEach(values::add);
            }
            for (var value : json.getAsJsonArray("values")) {
                registry.getOptional(Identifier.parse(value.getAsString())).ifPresent(values::add);
            }
            registry.bindTag(tag, values);
        });
    }

    /** The built-in registries, plus the data-driven ones the mod looks up (biomes, enchantments). */
    public static RegistryAccess registryAccess() {
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.stream().forEach(registries::add);
        registries.add(Biome.REGISTRY);
        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        Registry.register(enchantments, Enchantments.SILK_TOUCH, new Enchantment("silk_touch"));
        registries.add(enchantments);
        return RegistryAccess.of(registries);
    }

    /** Every data/<ns>/<folder>/<path>.json on the class path, by ns:path, in a stable order. */
    static Map<Identifier, JsonObject> dataFiles(String folder) {
        Map<Identifier, JsonObject> files = new TreeMap<>();
        try {
            Enumeration<URL> roots = Main.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (!root.getProtocol().equals("file")) continue;
                Path data = Path.of(root.toURI());
                try (Stream<Path> paths = Files.walk(data)) {
                    for (Path p : paths.toList()) {
                        String rel = data.relativize(p).toString().replace('\\', '/');
                        String[] parts = rel.split("/", 2);
                        if (parts.length == 2 && parts[1].startsWith(folder + "/") && rel.endsWith(".json")) {
                            String name = parts[1].substring(folder.length() + 1, parts[1].length() - ".json".length());
                            files.put(Identifier.fromNamespaceAndPath(parts[0], name),
                                    JsonParser.parseString(Files.readString(p)).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }
}

// Stand-in for Minecraft's dedicated server start (not served by any registry): boots a server with
// one level per dimension JSON on the class path, starts the mods through their fabric.mod.json
// entrypoints as the Fabric loader does, ticks 20 times a second and runs console commands from stdin.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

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
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;

public final class Main {
    private static final String EOF_MARK = "\u0000eof";

    private Main() {
    }

    /** {@code Main [gameDir]}: the game dir (default "run") holds config/ and world/. */
    public static void main(String[] args) throws InterruptedException {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        startMods(gameDir, EnvType.SERVER);
        MinecraftServer server = createServer(gameDir.resolve("world"));
        System.out.println("Done: " + server.levelKeys().size() + " levels; type commands, end of input stops the server");

        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isBlank()) console.add(line.strip());
                }
            } catch (IOException e) {
                System.err.println("Console closed: " + e.getMessage());
            }
            console.add(EOF_MARK);
        }, "Server console");
        reader.setDaemon(true);
        reader.start();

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

    /** Points the loader at gameDir, then runs every mod's entrypoints for the side. */
    public static void startMods(Path gameDir, EnvType side) {
        StandInLoader.INSTANCE.setGameDir(gameDir);
        EntrypointRunner.start(Main.class.getClassLoader(), side);
    }

    /** A server over worldDir with the overworld and one level per data/<ns>/dimension/<name>.json. */
    public static MinecraftServer createServer(Path worldDir) {
        MinecraftServer server = new MinecraftServer(worldDir, registryAccess());
        Holder<WorldClock> clock = Holder.direct(new WorldClock("overworld"));
        DimensionType type = new DimensionType(-64, 384, Optional.of(clock));
        server.createLevel(Level.OVERWORLD, type, 0L, null);
        for (Identifier id : dimensionIds()) {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            if (server.getLevel(key) == null) server.createLevel(key, type, 0L, null);
        }
        return server;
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

    /** Every dimension JSON on the class path, as namespace:name, in a stable order. */
    static List<Identifier> dimensionIds() {
        List<Identifier> ids = new ArrayList<>();
        try {
            Enumeration<URL> roots = Main.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    try (var jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName())
                                .filter(n -> n.matches("data/[^/]+/dimension/[^/]+\\.json"))
                                .forEach(n -> ids.add(idOf(n.substring("data/".length()))));
                    }
                    continue;
                }
                Path data = Path.of(root.toURI());
                try (Stream<Path> files = Files.walk(data, 3)) {
                    files.filter(p -> p.getNameCount() - data.getNameCount() == 3
                                    && p.getParent().getFileName().toString().equals("dimension")
                                    && p.getFileName().toString().endsWith(".json"))
                            .forEach(p -> ids.add(idOf(data.relativize(p).toString().replace('\\', '/'))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return ids.stream().distinct().sorted().toList();
    }

    /** "ns/dimension/name.json" to ns:name. */
    private static Identifier idOf(String relative) {
        String[] parts = relative.split("/");
        return Identifier.fromNamespaceAndPath(parts[0], parts[2].substring(0, parts[2].length() - ".json".length()));
    }
}

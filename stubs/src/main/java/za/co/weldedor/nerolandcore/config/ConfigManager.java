// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps each registered schema in {@code <config dir>/<modId>.properties}: {@code key = value}
 * lines, each after {@code #} lines giving its comment, default and range. The first start writes
 * the defaults; later starts read the file back, clamp numbers to their ranges, keep the default
 * (with a warning) for a value that does not parse, and rewrite the file when keys were missing.
 */
public final class ConfigManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("nerolandcore");

    private ConfigManager() {
    }

    private static final Map<String, ConfigSchema> REGISTERED = new HashMap<>();

    /** Reads the mod's config file again (a config reload); false when no schema is registered for it. */
    public static synchronized boolean reload(String modId) {
        ConfigSchema schema = REGISTERED.get(modId);
        if (schema == null) {
            return false;
        }
        register(schema);
        return true;
    }

    public static synchronized void register(ConfigSchema schema) {
        REGISTERED.put(schema.modId(), schema);
        Path file = file(schema);
        try {
            if (!Files.exists(file)) {
                write(schema, file);
                return;
            }
            Map<String, String> read = read(file);
            boolean missing = false;
            for (ConfigValue<?> value : schema.values()) {
                String text = read.get(value.key());
                if (text == null) {
                    missing = true;
                    continue;
                }
                load(value, text, file);
            }
            if (missing) {
                write(schema, file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("config " + file, e);
        }
    }

    /** Where a schema's file lives. */
    public static Path file(ConfigSchema schema) {
        return FabricLoader.getInstance().getConfigDir().resolve(schema.modId() + ".properties");
    }

    private static <T> void load(ConfigValue<T> value, String text, Path file) {
        try {
            value.set(value.parse(text));
        } catch (IllegalArgumentException e) {
            LOGGER.warn("[{}] bad value '{}' for {} in {}; using {}", "nerolandcore", text,
                    value.key(), file, value.defaultValue());
            value.set(value.defaultValue());
        }
    }

    private static Map<String, String> read(Path file) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String t = line.strip();
            int eq = t.indexOf('=');
            if (t.isEmpty() || t.startsWith("#") || eq < 0) {
                continue;
            }
            out.put(t.substring(0, eq).strip(), t.substring(eq + 1).strip());
        }
        return out;
    }

    /** Writes every entry with its current value. */
    private static void write(ConfigSchema schema, Path file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String h : schema.header().split("\n")) {
            lines.add("# " + h);
        }
        for (ConfigValue<?> value : schema.values()) {
            lines.add("");
            for (String c : value.comment().split("\n")) {
                lines.add("# " + c);
            }
            lines.add("# " + value.describe());
            lines.add(value.key() + " = " + value.get());
        }
        Files.createDirectories(file.getParent());
        Files.write(file, lines, StandardCharsets.UTF_8);
    }
}

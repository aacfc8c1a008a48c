// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.config;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** A mod's config entries in declaration order, with a header for the file. */
public final class ConfigSchema {
    private final String modId;
    private final String header;
    private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

    private ConfigSchema(String modId, String header) {
        this.modId = modId;
        this.header = header;
    }

    public static ConfigSchema create(String modId, String header) {
        return new ConfigSchema(modId, header);
    }

    public ConfigValue<Boolean> bool(String key, boolean def, boolean synced, String comment) {
        return add(new ConfigValue<>(ConfigValue.Kind.BOOL, key, def, null, null, synced, comment));
    }

    public ConfigValue<Integer> intRange(String key, int def, int min, int max, boolean synced,
            String comment) {
        checkRange(key, min <= def && def <= max);
        return add(new ConfigValue<>(ConfigValue.Kind.INT, key, def, min, max, synced, comment));
    }

    public ConfigValue<Double> doubleRange(String key, double def, double min, double max,
            boolean synced, String comment) {
        checkRange(key, min <= def && def <= max);
        return add(new ConfigValue<>(ConfigValue.Kind.DOUBLE, key, def, min, max, synced, comment));
    }

    public ConfigValue<String> string(String key, String def, boolean synced, String comment) {
        return add(new ConfigValue<>(ConfigValue.Kind.STRING, key, def, null, null, synced, comment));
    }

    /** The entry with that key, or null. */
    @Nullable
    public ConfigValue<?> value(String key) {
        return values.get(key);
    }

    public String modId() {
        return modId;
    }

    public String header() {
        return header;
    }

    public Collection<ConfigValue<?>> values() {
        return Collections.unmodifiableCollection(values.values());
    }

    private <T> ConfigValue<T> add(ConfigValue<T> value) {
        if (values.putIfAbsent(value.key(), value) != null) {
            throw new IllegalArgumentException("duplicate config key " + value.key());
        }
        return value;
    }

    private static void checkRange(String key, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException("default outside range for " + key);
        }
    }
}

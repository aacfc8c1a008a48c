// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.config;

import org.jetbrains.annotations.Nullable;

/**
 * One config entry: its key, default, optional range and comment, and the current value. The
 * value is the default until {@link ConfigManager#register} reads the file.
 */
public final class ConfigValue<T> {
    enum Kind { BOOL, INT, DOUBLE, STRING }

    private final Kind kind;
    private final String key;
    private final T defaultValue;
    @Nullable private final T min;
    @Nullable private final T max;
    private final boolean synced;
    private final String comment;
    private volatile T value;

    ConfigValue(Kind kind, String key, T defaultValue, @Nullable T min, @Nullable T max,
            boolean synced, String comment) {
        this.kind = kind;
        this.key = key;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.synced = synced;
        this.comment = comment;
        this.value = defaultValue;
    }

    public T get() {
        return value;
    }

    /** Sets the value, clamped to the range. */
    public void set(T newValue) {
        value = clamp(newValue);
    }

    public String key() {
        return key;
    }

    public T defaultValue() {
        return defaultValue;
    }


    public String comment() {
        return comment;
    }

    /** "default: 1.0, range: 0.1..10.0", the second line of the entry's comment in the file. */
    String describe() {
        String s = "default: " + defaultValue;
        if (min != null && max != null) {
            s += ", range: " + min + ".." + max;
        }
        return s + (synced ? " (server decides)" : " (client only)");
    }

    /** Parses text of this entry's type; throws IllegalArgumentException when it does not fit. */
    @SuppressWarnings("unchecked")
    T parse(String text) {
        String t = text.trim();
        return (T) switch (kind) {
            case BOOL -> {
                if (!t.equalsIgnoreCase("true") && !t.equalsIgnoreCase("false")) {
                    throw new IllegalArgumentException("not a boolean: " + t);
                }
                yield Boolean.parseBoolean(t);
            }
            case INT -> Integer.parseInt(t);
            case DOUBLE -> {
                double d = Double.parseDouble(t);
                if (!Double.isFinite(d)) {
                    throw new IllegalArgumentException("not a finite number: " + t);
                }
                yield d;
            }
            case STRING -> text.strip();
        };
    }

    @SuppressWarnings("unchecked")
    private T clamp(T v) {
        if (v == null) {
            return defaultValue;
        }
        if (min == null || max == null) {
            return v;
        }
        if (kind == Kind.INT) {
            return (T) Integer.valueOf(Math.max((Integer) min, Math.min((Integer) max, (Integer) v)));
        }
        if (kind == Kind.DOUBLE) {
            return (T) Double.valueOf(Math.max((Double) min, Math.min((Double) max, (Double) v)));
        }
        return v;
    }
}

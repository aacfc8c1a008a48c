// Stand-in for Minecraft's StatType (not served by any registry), written from the mod's callers.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** A family of statistics; {@link #get} gives the one stat per value, always the same instance. */
public class StatType<T> {
    private final Identifier id;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(Identifier id) {
        this.id = id;
    }

    public Identifier id() {
        return id;
    }

    public synchronized Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}

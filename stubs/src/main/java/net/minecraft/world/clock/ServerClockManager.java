// Stand-in for Minecraft's ServerClockManager (not served by any registry), written from the mod's callers.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/**
 * The server's clock readings: one tick counter per clock, advanced once per server tick. Readings
 * saved by name are restored when a clock of that name is registered or read.
 */
public class ServerClockManager {
    private final Map<WorldClock, Long> ticks = new LinkedHashMap<>();
    private final Map<String, Long> saved = new HashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) {
        register(clock);
        return ticks.get(clock.value());
    }

    public void setTotalTicks(Holder<WorldClock> clock, long totalTicks) {
        ticks.put(clock.value(), totalTicks);
    }

    /** Makes the clock tick from now on, starting from its saved reading or 0. */
    public void register(Holder<WorldClock> clock) {
        ticks.computeIfAbsent(clock.value(), c -> saved.getOrDefault(c.name(), 0L));
    }

    /** Advances every known clock by one tick. */
    public void tick() {
        ticks.replaceAll((clock, t) -> t + 1);
    }

    /** Readings by clock name, for saving. */
    public Map<String, Long> save() {
        Map<String, Long> out = new LinkedHashMap<>(saved);
        ticks.forEach((clock, t) -> out.put(clock.name(), t));
        return out;
    }

    /** Restores saved readings (before any clock is registered). */
    public void load(Map<String, Long> readings) {
        saved.putAll(readings);
    }
}

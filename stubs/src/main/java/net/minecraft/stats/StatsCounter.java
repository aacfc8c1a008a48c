// Stand-in for Minecraft's StatsCounter (not served by any registry), written from the mod's callers.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A player's statistic values; absent stats read as 0. */
public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }
}

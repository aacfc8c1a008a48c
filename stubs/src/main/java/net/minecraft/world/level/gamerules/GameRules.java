// Stand-in for Minecraft's GameRules (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

/** A level's rule values; a rule never set reads as its default. */
public class GameRules {
    public static final GameRule<Integer> PLAYERS_SLEEPING_PERCENTAGE = new GameRule<>("playersSleepingPercentage", 100);
    /** Random block ticks per 16x16x16 section per tick. */
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("randomTickSpeed", 3);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }

    public <T> void set(GameRule<T> rule, T value) {
        values.put(rule, value);
    }
}

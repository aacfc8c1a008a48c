// Stand-in for Minecraft's Stat (not served by any registry), written from the mod's callers.
package net.minecraft.stats;

/** One statistic: a type and the value it counts (an id, a block, an item). */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return type.id() + ":" + value;
    }
}

// Stand-in for Minecraft's LevelTicks (not served by any registry), written from the mod's callers.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;

/**
 * Scheduled ticks of one kind (blocks or fluids). At most one tick per position and type is
 * pending; scheduling another while one waits is ignored. Ticks come due in trigger-time order,
 * ties in scheduling order.
 */
public class LevelTicks<T> {
    /** A pending tick of type at pos, due at game time triggerTick. */
    public record ScheduledTick<T>(T type, BlockPos pos, long triggerTick, long order) {
    }

    private record Key(Object type, long pos) {
    }

    private final Map<Key, ScheduledTick<T>> pending = new LinkedHashMap<>();
    private long nextOrder;

    public void schedule(BlockPos pos, T type, long triggerTick) {
        pending.putIfAbsent(new Key(type, pos.asLong()), new ScheduledTick<>(type, pos.immutable(), triggerTick, nextOrder++));
    }

    public boolean hasScheduledTick(BlockPos pos, T type) {
        return pending.containsKey(new Key(type, pos.asLong()));
    }

    /** Removes and returns the ticks due at or before gameTime, earliest first. */
    public List<ScheduledTick<T>> drainDue(long gameTime) {
        List<ScheduledTick<T>> due = new ArrayList<>();
        for (ScheduledTick<T> t : pending.values()) {
            if (t.triggerTick() <= gameTime) due.add(t);
        }
        // Priority is not compared here; Minecraft's ScheduledTick also sorts on a tick priority
        // between trigger time and order.
        due.sort((a, b) -> a.triggerTick() != b.triggerTick()
                ? Long.compare(a.triggerTick(), b.triggerTick()) : Long.compare(a.order(), b.order()));
        for (ScheduledTick<T> t : due) {
            pending.remove(new Key(Objects.requireNonNull(t.type()), t.pos().asLong()));
        }
        return due;
    }
}

// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.resources.Identifier;

/**
 * Counters that mods report as they cross a threshold (quests and advancements listen). Each
 * fire goes to every listener with the reporting mod's id.
 */
public final class ThresholdEvents {
    private static final List<BiConsumer<String, ThresholdCrossing>> LISTENERS = new CopyOnWriteArrayList<>();

    private ThresholdEvents() {
    }

    /**
     * One crossing: on channel, within scope (e.g. "module/solar_wing"), the counter reached
     * value against threshold; rising is false for a counter falling back below it.
     */
    public record ThresholdCrossing(Identifier channel, String scope, long value, long threshold,
            boolean rising) {
    }

    public static void listen(BiConsumer<String, ThresholdCrossing> listener) {
        LISTENERS.add(listener);
    }

    public static void fire(String modId, ThresholdCrossing crossing) {
        for (BiConsumer<String, ThresholdCrossing> listener : LISTENERS) {
            listener.accept(modId, crossing);
        }
    }
}

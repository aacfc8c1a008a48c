// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import za.co.weldedor.nerolandcore.progression.GateEvents;

/** Core-wide listeners. Progression listeners hear every gate that opens or closes. */
public final class CoreEvents {
    private static final List<Consumer<GateEvents.GateChange>> PROGRESSION = new CopyOnWriteArrayList<>();

    private CoreEvents() {
    }

    public static void onProgression(Consumer<GateEvents.GateChange> listener) {
        PROGRESSION.add(listener);
    }

    /** Calls every progression listener in registration order. */
    public static void fireProgression(GateEvents.GateChange change) {
        for (Consumer<GateEvents.GateChange> listener : PROGRESSION) {
            listener.accept(change);
        }
    }
}

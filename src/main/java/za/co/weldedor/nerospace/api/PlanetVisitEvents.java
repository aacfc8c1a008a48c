/*
 * A process-wide list of listeners for first arrivals on a planet. Callers add consumers through
 * onVisit, and whatever detects an arrival builds a Visit and passes it to fire, which hands it to
 * each listener in the order they were added. Nothing in this class removes a listener, so a
 * registration lasts as long as the class is loaded.
 */
package za.co.weldedor.nerospace.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

/**
 * Extension point for a player's first arrival on a planet. Listeners are called once per player
 * and planet, on the server thread; a listener that throws does not stop the others.
 */
public final class PlanetVisitEvents {

    /** One first arrival: who arrived, and where. */
    public record Visit(ServerPlayer player, PlanetId planet) {
    }

    /**
     * Copy-on-write lets registration run while fire() iterates.
     */
    private static final List<Consumer<Visit>> LISTENERS = new CopyOnWriteArrayList<>();

    private PlanetVisitEvents() {}

    /**
     * The list keeps the order of addition and does not check for duplicates, so a consumer added
     * twice is called twice for each visit.
     */
    public static void onVisit(Consumer<Visit> listener) {
        // Null listeners are dropped silently.
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    /** Calls every listener with {@code visit}. */
    public static void fire(Visit visit) {
        // The for-each runs over a snapshot of the copy-on-write list, so a listener added while
        // fire is running is first called on the next visit.
        for (Consumer<Visit> listener : LISTENERS) {
            try {
                listener.accept(visit);
            } catch (RuntimeException ignored) {
                // One failing listener must not keep the visit from the rest.
            }
        }
    }
}

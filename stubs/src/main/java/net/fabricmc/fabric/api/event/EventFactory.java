// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

/** Makes {@link Event}s backed by an array of listeners. */
public final class EventFactory {
    private EventFactory() {
    }

    /**
     * The combiner turns the current listeners into the invoker; it is called again after each
     * register, so the invoker always sees every listener.
     */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> combiner) {
        return new ArrayEvent<>(type, combiner);
    }

    private static final class ArrayEvent<T> extends Event<T> {
        private final Function<T[], T> combiner;
        private T[] listeners;

        @SuppressWarnings("unchecked")
        ArrayEvent(Class<? super T> type, Function<T[], T> combiner) {
            this.combiner = combiner;
            this.listeners = (T[]) Array.newInstance(type, 0);
            this.invoker = combiner.apply(listeners);
        }

        @Override
        public synchronized void register(T listener) {
            if (listener == null) {
                throw new NullPointerException("listener");
            }
            listeners = Arrays.copyOf(listeners, listeners.length + 1);
            listeners[listeners.length - 1] = listener;
            invoker = combiner.apply(listeners);
        }
    }
}

package za.co.weldedor.nerospace.world.planet;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;

/**
 * The open seam behind {@link WeatherEvent}: effects for an event, registered instead of switched
 * so new weather can be added without editing this code.
 */
public interface WeatherEffects {
    /** The event just started. */
    default void onStart(ServerLevel level, WeatherMachine weather) {
    }

    /** Once per game second while the event is active. */
    default void onSecond(ServerLevel level, WeatherMachine weather) {
    }

    /** The event just ended. */
    default void onEnd(ServerLevel level, WeatherEvent ended) {
    }

    /** Per-event handler table. */
    final class Registry {
        /**
         * At most one entry per event; a second registration replaces the entry with a chaining
         * wrapper.
         */
        private static final Map<WeatherEvent, WeatherEffects> HANDLERS = new EnumMap<>(WeatherEvent.class);

        private Registry() {
        }

        /** Registers {@code handler} for {@code event}. A second registrar for the same event
         *  CHAINS instead of replacing (first in, first out), so both run. */
        public static synchronized void register(WeatherEvent event, WeatherEffects handler) {
            // Each further registration wraps the current entry, so handlers run in registration
            // order. There is no way to unregister.
            WeatherEffects existing = HANDLERS.get(event);
            if (existing == null) {
                HANDLERS.put(event, handler);
                return;
            }
            HANDLERS.put(event, new WeatherEffects() {
                @Override
                public void onStart(ServerLevel level, WeatherMachine weather) {
                    // The earlier handler always runs before the newer one, for all three
                    // callbacks.
                    existing.onStart(level, weather);
                    handler.onStart(level, weather);
                }

                @Override
                public void onSecond(ServerLevel level, WeatherMachine weather) {
                    existing.onSecond(level, weather);
                    handler.onSecond(level, weather);
                }

                @Override
                public void onEnd(ServerLevel level, WeatherEvent ended) {
                    existing.onEnd(level, ended);
                    handler.onEnd(level, ended);
                }
            });
        }

        /** The handler for {@code event}; unregistered events are inert (never null). */
        static WeatherEffects get(WeatherEvent event) {
            WeatherEffects h = HANDLERS.get(event);
            // NONE's default methods do nothing, so callers never need a null check.
            return h != null ? h : NONE;
        }

        private static final WeatherEffects NONE = new WeatherEffects() {
        };
    }
}

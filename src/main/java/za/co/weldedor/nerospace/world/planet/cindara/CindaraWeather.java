package za.co.weldedor.nerospace.world.planet.cindara;

import za.co.weldedor.nerospace.block.LayerWeather;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * Wires Cindara's weather: the ash layer for ash fall and the ember strikes.
 *
 * <p>{@link #register()} is idempotent; later calls do nothing.
 */
public final class CindaraWeather {
    private static boolean registered;

    private CindaraWeather() {}

    /**
     * Synchronizing with the flag makes repeated or concurrent calls register only once.
     */
    public static synchronized void register() {
        if (registered) return;
        // The flag is set before registering, so if a registration throws, later calls will not
        // retry it.
        registered = true;
        LayerWeather.register(WeatherEvent.ASH_FALL, CindaraContent.ASH_LAYER::get);
        EmberStrike.register();
    }
}

/*
 * Adds the dawnband stone and Nyx prism suppliers to WeatherFlipBlock's flare registrations,
 * guarded by a static flag so repeat calls register nothing.
 */
package za.co.weldedor.nerospace.world.planet.nyxara;

import za.co.weldedor.nerospace.block.WeatherFlipBlock;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * Registers Nyxara's {@link za.co.weldedor.nerospace.block.WeatherFlipBlock} blocks for the
 * flare event. Idempotent.
 */
public final class NyxaraWeather {

    private static boolean registered;

    private NyxaraWeather() {}

    /**
     * Synchronized so two threads can't both see the flag unset; the flag is set before
     * registering, so a registration that throws is not retried.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;

        WeatherFlipBlock.register(WeatherEvent.FLARE,
                NyxaraContent.DAWNBAND_STONE::get);
        WeatherFlipBlock.register(WeatherEvent.FLARE,
                NyxaraContent.NYX_PRISM::get);
    }
}

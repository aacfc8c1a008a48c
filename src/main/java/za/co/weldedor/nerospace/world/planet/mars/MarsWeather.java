package za.co.weldedor.nerospace.world.planet.mars;

import za.co.weldedor.nerospace.block.DriftWeather;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.mars.entity.DustDevilWeather;

/**
 * Mars's weather hooks: dust storms drift red regolith, and the dust
 * devil weather is registered alongside.
 */
public final class MarsWeather {

    private MarsWeather() {}

    /**
     * Read and written only inside synchronized register(), under the class lock.
     */
    private static boolean registered;

    /** Registers once; later calls do nothing. */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        // The flag is set before registering, so a nested call returns at once. If a registration
        // throws, later calls still do nothing.
        registered = true;
        // The method reference defers the regolith lookup until a storm drifts it.
        DriftWeather.register(WeatherEvent.DUST_STORM, MarsContent.RED_REGOLITH::get);
        DustDevilWeather.register();
    }
}

package za.co.weldedor.nerospace.world.planet.glacira;

import za.co.weldedor.nerospace.block.CrystalStageBlock;
import za.co.weldedor.nerospace.world.planet.WeatherEffects;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * Wires Glacira's weather into the engine: the freeze for {@code DIAMOND_DUST} and its crystal
 * block. Idempotent.
 */
public final class GlaciraWeather {

    /**
     * This is read and written only inside the synchronized register, so concurrent calls cannot
     * both register.
     */
    private static boolean registered;

    private GlaciraWeather() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        // The flag is set before wiring, so any later call returns early.
        registered = true;
        WeatherEffects.Registry.register(WeatherEvent.DIAMOND_DUST, new DiamondDustFreeze());
        // The method reference defers the block lookup until the engine asks for it.
        CrystalStageBlock.register(WeatherEvent.DIAMOND_DUST, GlaciraContent.FROST_CRYSTAL_CLUSTER::get);
    }
}

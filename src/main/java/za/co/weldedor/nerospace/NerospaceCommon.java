package za.co.weldedor.nerospace;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.registry.ModDataComponents;
import za.co.weldedor.nerospace.registry.ModParticles;
import za.co.weldedor.nerospace.registry.ModSounds;

/**
 * The mod's common entry: its id, its log and its start.
 */
public final class NerospaceCommon {
    public static final String MOD_ID = "nerospace";
    public static final Logger LOGGER = LoggerFactory.getLogger("Nerospace");

    private NerospaceCommon() {
    }

    /**
     * Starts the common code: config, registries, content, weather effects, ore behaviours,
     * payloads, economy, map layers and the demo. The loader calls this once, before any world.
     */
    public static void init() {
        NerospaceConfig.load();
        ModDataComponents.init();
        ModSounds.init();
        ModParticles.init();
        ModNetwork.init();
    }
}

package za.co.weldedor.nerospace.block;

import net.minecraft.server.MinecraftServer;

/**
 * The single server ticker for block effects that run outside scheduled block ticks.
 */
public final class BlockTicks {

    private BlockTicks() {
    }

    /**
     * Advances each effect once per call, always in this fixed order.
     */
    public static void serverTick(final MinecraftServer server) {
        MagneticOre.tickMagnets();
        GeyserBlock.tickGrace();
        SporeBurstBlock.tickBursts();
        WeatherScan.tick(server);
    }
}

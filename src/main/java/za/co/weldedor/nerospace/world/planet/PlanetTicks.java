package za.co.weldedor.nerospace.world.planet;

import net.minecraft.server.MinecraftServer;

import za.co.weldedor.nerospace.block.BlockTicks;
import za.co.weldedor.nerospace.village.VillageCoreBlockEntity;
import za.co.weldedor.nerospace.world.planet.greenxertz.BioBarkHeal;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.NyxaraBand;

/**
 * The per-tick planet driver: clock, weather, player sync, scheduled blocks.
 */
public final class PlanetTicks {
    private PlanetTicks() {
    }

    /**
     * Order matters here. Weather steps read PlanetClock.phase, so the clock runs before weather,
     * and the player sync runs after both so a dimension change sends this tick's state.
     */
    public static void serverTick(MinecraftServer server) {
        NyxaraBand.bind(server);
        PlanetClock.tick(server);
        PlanetWeather.tick(server);
        PlanetSync.tick(server);
        BlockTicks.serverTick(server);
        BioBarkHeal.tick(server);
        // Re-stamp the village-core ledger once per tick.
        VillageCoreBlockEntity.syncLedger(server);
    }
}

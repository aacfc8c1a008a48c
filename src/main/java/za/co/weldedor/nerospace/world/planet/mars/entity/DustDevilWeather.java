package za.co.weldedor.nerospace.world.planet.mars.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerospace.block.WeatherScan;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.WeatherEffects;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherMachine;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;

/**
 * Dust-storm weather effects:
 *  - spawning: periodically during the storm each loaded dust devil pit with
 *    air above rolls to spawn a devil under the DustDevilRules gate;
 *  - despawn: every devil is removed when the storm ends.
 */
public final class DustDevilWeather implements WeatherEffects {
    /**
     * Instances are created only through register().
     */
    private DustDevilWeather() {
    }

    /** Registers at mod init. */
    public static void register() {
        WeatherEffects.Registry.register(WeatherEvent.DUST_STORM, new DustDevilWeather());
    }

    @Override
    public void onSecond(ServerLevel level, WeatherMachine weather) {
        // Only scan pits during the first 20 ticks of every 600-tick window.
        if (level.getGameTime() % 600L >= WeatherMachine.STEP_TICKS) return;
        WeatherScan.forEachLoadedBlock(level,
                state -> state.is(MarsContent.DUST_DEVIL_PIT.get()),
                DustDevilRules.PITS_PER_CHUNK,
                (pos, state) -> {
                    // immutable() keeps the pit position fixed even if the scan reuses a mutable
                    // cursor.
                    trySpawn(level, pos.immutable());
                    return true;
                });
    }

    @Override
    public void onEnd(ServerLevel level, WeatherEvent ended) {
        // Storm over: remove every dust devil.
        for (DustDevil devil : level.getEntities(MarsContent.DUST_DEVIL.get(), e -> true)) {
            devil.discard();
        }
    }

    /**
     * One spawn attempt at a pit: needs an active dust storm, air above the
     * pit and a 1-in-3 roll, then the spacing and 3×3-chunk caps.
     */
    private static void trySpawn(ServerLevel level, BlockPos pit) {
        boolean storm = PlanetWeather.event(level) == WeatherEvent.DUST_STORM;
        // The storm is re-checked here, and a pit covered by any non-air block never spawns a
        // devil.
        if (!storm || !level.getBlockState(pit.above()).isAir()) {
            return;
        }
        // Roll first so the entity scans only run on a positive roll.
        boolean rolled = level.getRandom().nextInt(3) == 0;
        if (!rolled) return;
        int within32 = level.getEntitiesOfClass(DustDevil.class,
                new AABB(pit).inflate(32.0D)).size();
        ChunkPos center = ChunkPos.containing(pit);
        // For chunk 0 this spans x from -16 to 15 + 17 = 32, which is 48 blocks or three chunks,
        // over the full world height.
        AABB nine = new AABB(center.getMinBlockX() - 16, level.getMinY(), center.getMinBlockZ() - 16,
                center.getMaxBlockX() + 17, level.getMaxY() + 1, center.getMaxBlockZ() + 17);
        int in3x3 = level.getEntitiesOfClass(DustDevil.class, nine).size();
        // Both flags are true because the storm and the roll were already checked above.
        if (DustDevilRules.maySpawn(true, within32, in3x3, true)) {
            DustDevil.spawnAt(level, pit);
        }
    }
}

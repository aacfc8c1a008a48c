package za.co.weldedor.nerospace.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

import za.co.weldedor.nerospace.block.rules.LayerRules;
import za.co.weldedor.nerospace.world.planet.WeatherEffects;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherMachine;

/** Layer deposit for the weather machine: while a weather event is active, its layer block
 * piles up column by column in chunks near players. The layer is the block bound at
 * registration ({@link #register}). */
public final class LayerWeather implements WeatherEffects {
    private final Supplier<? extends WeatherLayerBlock> block;

    /**
     * Instances are created only through register.
     */
    private LayerWeather(Supplier<? extends WeatherLayerBlock> block) {
        this.block = block;
    }

    /** Bind a layer block's deposit to a weather event. */
    public static void register(WeatherEvent event,
                                Supplier<? extends WeatherLayerBlock> block) {
        WeatherEffects.Registry.register(event, new LayerWeather(block));
    }

    @Override
    public void onSecond(ServerLevel level, WeatherMachine weather) {
        // Only deposit during the first half of each 40-tick cycle.
        if (level.getGameTime() % LayerRules.INTERVAL_TICKS >= 20L) return;
        WeatherLayerBlock layer = block.get();
        RandomSource random = level.getRandom();
        LoadedChunks.forEachNearPlayers(level, (cx, cz) -> {
            // Shifting a chunk coordinate by 4 gives its first block. Adding 0-15 picks one random
            // column per chunk per call.
            int x = (cx << 4) + random.nextInt(16);
            int z = (cz << 4) + random.nextInt(16);
            // The Y of 0 is ignored; the heightmap gives the first position above the topmost
            // motion-blocking block.
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
            // Grow an existing layer in place; otherwise start a new one on top.
            BlockPos target = level.getBlockState(top.below()).is(layer) ? top.below() : top;
            layer.accumulate(level, target);
        });
    }
}

package za.co.weldedor.nerospace.world.planet.glacira;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

import za.co.weldedor.nerospace.block.LoadedChunks;
import za.co.weldedor.nerospace.world.planet.FreezeGuardRules;
import za.co.weldedor.nerospace.world.planet.WeatherEffects;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherMachine;

/**
 * Freezes water during a diamond dust event. Visits only chunks near a player, through the shared
 * {@link LoadedChunks} walk.
 *
 * <p>The spread is bounded: a running count caps each chunk at
 * {@link GlaciraNumbers#FREEZE_CAP_PER_EVENT}, and the per-event counts are forgotten when an event
 * starts or ends.
 *
 * <p>Water is never frozen in a biome that {@link FreezeGuardRules} judges too warm.
 */
public final class DiamondDustFreeze implements WeatherEffects {

    /**
     * For each dimension, packed chunk position maps to the blocks frozen there this event. An
     * absent chunk reads as 0.
     */
    private final Map<ResourceKey<Level>, Long2IntOpenHashMap> frozenThisEvent = new HashMap<>();

    DiamondDustFreeze() {
    }

    @Override
    public void onStart(ServerLevel level, WeatherMachine weather) {
        // Forgetting the counts here lets every new storm start each chunk at zero.
        frozenThisEvent.remove(level.dimension());
    }

    @Override
    public void onEnd(ServerLevel level, WeatherEvent ended) {
        frozenThisEvent.remove(level.dimension());
    }

    @Override
    public void onSecond(ServerLevel level, WeatherMachine weather) {
        /* Only sweep during the first second of every FREEZE_INTERVAL_TICKS. */
        if (level.getGameTime() % GlaciraNumbers.FREEZE_INTERVAL_TICKS >= WeatherMachine.STEP_TICKS) {
            return;
        }
        RandomSource random = level.getRandom();
        // The count map for a dimension is made lazily on its first sweep.
        Long2IntOpenHashMap counts = frozenThisEvent.computeIfAbsent(level.dimension(), k -> new Long2IntOpenHashMap());

        /* One random surface column per chunk near a player. */
        LoadedChunks.forEachNearPlayers(level, (cx, cz) -> {
            long key = ChunkPos.pack(cx, cz);
            int already = counts.get(key);
            if (already >= GlaciraNumbers.FREEZE_CAP_PER_EVENT) {
                return;
            }
            // cx << 4 is the chunk's lowest block x, and the roll adds 0 to 15 within the chunk.
            int wx = (cx << 4) + random.nextInt(16);
            int wz = (cz << 4) + random.nextInt(16);
            // The heightmap gives the first position above the top motion-blocking block, so
            // below() is the top block itself.
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(wx, 0, wz));
            BlockPos top = surface.below();
            FluidState fluid = level.getFluidState(top);
            // The block must also be plain water, so waterlogged blocks, whose fluid reads as a
            // water source, are never turned to ice.
            boolean sourceWater = fluid.is(FluidTags.WATER) && fluid.isSource()
                    && level.getBlockState(top).is(Blocks.WATER);
            /* Only open-sky water source blocks freeze, and only while the chunk is under its cap. */
            if (!GlaciraNumbers.freezes(sourceWater, level.canSeeSky(top.above()), already,
                    GlaciraNumbers.FREEZE_CAP_PER_EVENT)) {
                return;
            }
            /* Never glaze warm water: the top water's biome decides. */
            if (!FreezeGuardRules.biomeFreezes(level.getBiome(top).value().getBaseTemperature())) {
                return;
            }
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(top, Blocks.ICE.defaultBlockState(), Block.UPDATE_ALL);
            // Only a freeze that actually happened counts against the chunk's cap.
            counts.put(key, already + 1);
        });
    }
}

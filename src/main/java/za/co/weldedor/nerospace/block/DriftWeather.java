/*
 * Moves exposed drifting blocks one step downwind while a registered weather event runs. Each
 * registration creates its own instance with its own per-chunk move counts, which onStart and
 * onEnd both clear. Each onSecond pass samples one random column per chunk near players and takes
 * the block under the top motion-blocking surface. If DriftRules allows, it moves that block one
 * step in a wind direction derived from the weather seed.
 */
package za.co.weldedor.nerospace.block;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import za.co.weldedor.nerospace.block.rules.DriftRules;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.WeatherEffects;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherMachine;

/**
 * The standard regolith-drift effects: wire {@link #register} to an event to move
 * a {@link DriftingBlock} downwind while that storm's on. Moves are counted per
 * chunk and capped; the counts reset when a storm starts or ends.
 */
public final class DriftWeather implements WeatherEffects {

    private final Supplier<? extends DriftingBlock> block;
    /**
     * Keyed by packed chunk position; a missing key reads as 0, the map's default return value.
     */
    private final Long2IntOpenHashMap movesThisStorm = new Long2IntOpenHashMap();

    private DriftWeather(final Supplier<? extends DriftingBlock> block) {
        this.block = block;
    }

    public static void register(final WeatherEvent event, final Supplier<? extends DriftingBlock> block) {
        WeatherEffects.Registry.register(event, new DriftWeather(block));
    }

    @Override
    public void onStart(final ServerLevel level, final WeatherMachine weather) {
        movesThisStorm.clear();
    }

    @Override
    public void onEnd(final ServerLevel level, final WeatherEvent ended) {
        movesThisStorm.clear();
    }

    @Override
    public void onSecond(final ServerLevel level, final WeatherMachine weather) {
        final long time = level.getGameTime();
        // Only acts in the first second of every five.
        if (time % DriftRules.INTERVAL_TICKS >= 20L) {
            return;
        }
        final DriftingBlock drifting = block.get();
        // The direction comes from the event seed, so the wind stays fixed for one storm;
        // from2DDataValue maps the index to a horizontal direction.
        final Direction wind = Direction.from2DDataValue(DriftRules.stormDirection(weather.seed));
        final int cap = NerospaceConfig.regolithDriftCap();
        final RandomSource random = level.getRandom();
        LoadedChunks.forEachNearPlayers(level, (cx, cz) -> {
            final long key = ChunkPos.pack(cx, cz);
            // The cap is read from config on each pass, so a lowered cap stops chunks that already
            // exceed it.
            final int moves = movesThisStorm.get(key);
            if (moves >= cap) {
                return;
            }
            // One random column per chunk per pass, so a chunk moves at most one block each pass.
            final int x = (cx << 4) + random.nextInt(16);
            final int z = (cz << 4) + random.nextInt(16);
            // The heightmap position is the first cell above the top motion-blocking block, and
            // the block below it is the drift candidate.
            final BlockPos air = level.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
            final BlockPos src = air.below();
            final BlockState state = level.getBlockState(src);
            if (!drifting.drifts(state)) {
                return;
            }
            final BlockPos dst = src.relative(wind);
            // A destination in an unloaded chunk is skipped, so a block at a chunk edge never
            // waits on or loads its neighbour.
            if (!level.isLoaded(dst)) {
                return;
            }
            // Passes the air above the source, the air at the destination, and whether the block
            // under the destination has a sturdy top face. DriftRules makes the final decision
            // together with the move count and cap.
            if (DriftRules.canDrift(
                    true, false,
                    level.getBlockState(air).isAir(),
                    level.getBlockState(dst).isAir(),
                    level.getBlockState(dst.below()).isFaceSturdy(level, dst.below(), Direction.UP),
                    moves, cap)) {
                level.setBlock(dst, state, 3);
                level.removeBlock(src, false);
                // The move counts against the source chunk, even when the block lands in a
                // neighbouring chunk.
                movesThisStorm.put(key, moves + 1);
            }
        });
    }
}

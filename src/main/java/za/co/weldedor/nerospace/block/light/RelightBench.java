package za.co.weldedor.nerospace.block.light;

import java.util.Arrays;

import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.BlockLightEngine;

/**
 * A/B benchmark of the block-light relight cost with and without absorbers registered in the
 * engine's {@link NyxLightIndex}. Returns the {@code {baseline, withAbsorbers}} median
 * wall-clock pair (ms) over {@value #RUNS} runs.
 */
public final class RelightBench {
    /** Side length, in chunks, of the benchmarked square. */
    public static final int SIDE = 4;

    /**
     * RUNS is odd, so RUNS / 2 is the exact median index.
     */
    public static final int RUNS = 5;

    private RelightBench() {
    }

    /**
     * Relights a 4x4 square of loaded chunks around {@code centre}, once plain and once with
     * {@code count} random absorbers. Returns {@code null} when any chunk of the square is not
     * loaded.
     */
    public static double[] run(ServerLevel level, ChunkPos centre, int count, long seed) {
        // There are SIDE × SIDE chunks; index i maps to column i % 4 and row i / 4.
        LevelChunk[] chunks = new LevelChunk[16];
        // The square spans centre − 2 .. centre + 1 on each axis, so the centre sits off the
        // middle.
        int x0 = centre.x() - 2;
        int z0 = centre.z() - 2;
        for (int i = 0; i < chunks.length; i++) {
            chunks[i] = level.getChunkSource().getChunkNow(x0 + i % SIDE, z0 + i / SIDE);
            if (chunks[i] == null) {
                return null;
            }
        }
        double[] base = new double[RUNS];
        double[] with = new double[RUNS];
        for (int r = 0; r < RUNS; r++) {
            // Both variants of run r share a seed and alternate, so drift over time hits both
            // alike. The seed is unused when no absorbers are placed.
            base[r] = once(level, chunks, 0, seed + r);
            with[r] = once(level, chunks, count, seed + r);
        }
        Arrays.sort(base);
        Arrays.sort(with);
        // This is index 2 of each sorted array of five.
        return new double[] { base[RUNS / 2], with[RUNS / 2] };
    }

    private static double once(ServerLevel level, LevelChunk[] chunks, int absorbers, long seed) {
        LightChunkGetter getter = new LightChunkGetter() {
            @Override
            public LightChunk getChunkForLighting(int x, int z) {
                // Unloaded chunks come back null.
                return level.getChunkSource().getChunkNow(x, z);
            }

            public BlockGetter getLevel() {
                return level;
            }
        };
        // A fresh engine; its absorber index comes from the injected holder.
        BlockLightEngine engine = new BlockLightEngine(getter);
        // Throws ClassCastException unless the engine implements NyxIndexHolder. Each call builds
        // a fresh engine, so the index starts empty.
        NyxLightIndex index = ((NyxIndexHolder) engine).nerospace$nyxIndex();

        // The timed span includes section registration, not only propagation.
        long start = System.nanoTime();
        // 1) Register every section and enable light for every column.
        for (LevelChunk chunk : chunks) {
            ChunkPos pos = chunk.getPos();
            var sections = chunk.getSections();
            for (int i = 0; i < sections.length; i++) {
                engine.updateSectionStatus(SectionPos.of(pos, chunk.getMinSectionY() + i), sections[i].hasOnlyAir());
            }
            engine.setLightEnabled(pos, true);
        }
        // 2) Register `absorbers` random absorbers across the square.
        if (absorbers > 0) {
            RandomSource random = RandomSource.create(seed);
            // chunks[0] is the minimum-X, minimum-Z corner, so offsets 0..63 span the 64-block
            // square.
            ChunkPos first = chunks[0].getPos();
            int minY = level.getMinY();
            int height = level.getHeight();
            for (int n = 0; n < absorbers; n++) {
                // add() ignores duplicate positions, so fewer than the requested number of
                // absorbers may be registered.
                index.add(first.getMinBlockX() + random.nextInt(64), minY + random.nextInt(height),
                        first.getMinBlockZ() + random.nextInt(64));
            }
        }
        // 3) Propagate the light sources, then drain the queue.
        for (LevelChunk chunk : chunks) {
            engine.propagateLightSources(chunk.getPos());
        }
        // Capped so a queue that never settles cannot hang the run.
        int guard = 0;
        // After 1024 passes, any unfinished work is left out of the measured time.
        while (engine.hasLightWork() && guard++ < 1024) {
            engine.runLightUpdates();
        }
        return (System.nanoTime() - start) / 1.0e6;
    }
}

package za.co.weldedor.nerospace.block;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

import za.co.weldedor.nerospace.block.rules.WeatherScanRules;

/**
 * Budgeted random-chunk block scanning for the weather machinery, used for block transmutation
 * such as {@link WeatherFlipBlock}.
 *
 * <p>Section gating: a scan looks only in sections whose palette may hold a wanted state and skips
 * the rest wholesale.
 */
public final class WeatherScan {
    private WeatherScan() {}

    /** Per-block callback; returns whether the block was changed, which is what {@code perChunkCap} counts. */
    @FunctionalInterface
    public interface Visitor {
        boolean visit(BlockPos pos, BlockState state);
    }

    /**
     * next is a one-element array so the immutable record can carry a mutable cursor into chunks.
     */
    private record Job(ServerLevel level, Predicate<BlockState> match, int perChunkCap,
                       Visitor visitor, List<Long> chunks, int[] next) {}

    /**
     * FIFO: jobs run in queue order, and a later job gets only the budget left over by earlier
     * ones.
     */
    private static final Deque<Job> JOBS = new ArrayDeque<>();

    /**
     * Queue a scan of the loaded chunks near players ({@link LoadedChunks}), in random order, for
     * blocks matching {@code match}, handing up to {@code perChunkCap} hits per chunk to
     * {@code visitor}. Work is metered over subsequent server ticks. Returns the number of chunks
     * queued.
     */
    public static int forEachLoadedBlock(ServerLevel level, Predicate<BlockState> match,
                                         int perChunkCap, Visitor visitor) {
        // Collect near-player chunks and shuffle them: the metered scan walks this list front to
        // back, so without the shuffle it would always start at the same patch of terrain.
        List<Long> chunks = new ArrayList<>();
        LoadedChunks.forEachNearPlayers(level, (cx, cz) -> chunks.add(ChunkPos.pack(cx, cz)));
        // No nearby chunks or a cap of zero or less queues nothing and returns 0.
        if (chunks.isEmpty() || perChunkCap <= 0) {
            return 0;
        }
        // Seeded from the level's random so the order comes from the world's random stream.
        Collections.shuffle(chunks, new Random(level.getRandom().nextLong()));

        synchronized (JOBS) {
            JOBS.addLast(new Job(level, match, perChunkCap, visitor, chunks, new int[1]));
        }
        return chunks.size();
    }

    /** Called once per server tick; scans a bounded number of chunks per pass. */
    public static void tick(MinecraftServer server) {
        if (JOBS.isEmpty()) {
            return;
        }
        // 64 chunks per tick, shared by all jobs: a 200-chunk job takes four ticks (64, 64, 64,
        // 8), and the next job gets the remaining 56 in the last of them.
        int budget = WeatherScanRules.CHUNKS_PER_TICK;
        synchronized (JOBS) {
            while (budget > 0 && !JOBS.isEmpty()) {
                Job job = JOBS.peekFirst();
                // Jobs whose level belongs to another server are dropped unscanned.
                if (job.level().getServer() != server) {
                    JOBS.pollFirst(); // its level is gone; drop rather than leak
                    continue;
                }
                while (budget > 0 && job.next()[0] < job.chunks().size()) {
                    // The cursor advances before scanning, so no chunk is scanned twice.
                    long key = job.chunks().get(job.next()[0]++);
                    scanChunk(job, ChunkPos.getX(key), ChunkPos.getZ(key));
                    // A chunk that has since unloaded still costs one unit of budget.
                    budget--;
                }
                // A partly scanned job stays at the head and resumes next tick.
                if (job.next()[0] >= job.chunks().size()) {
                    JOBS.pollFirst();
                }
            }
        }
    }

    /** Drop all pending jobs. */
    static void clear() {
        synchronized (JOBS) {
            JOBS.clear();
        }
    }

    private static void scanChunk(Job job, int cx, int cz) {
        // getChunkNow: only visit terrain already generated + loaded — never force generation.
        ServerLevel level = job.level();
        LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
        if (chunk == null) {
            return;
        }
        RandomSource random = level.getRandom();
        LevelChunkSection[] sections = chunk.getSections();
        int count = sections.length;
        // Random start section and random start cell, so the cap isn't always spent on low y.
        int startSection = count == 0 ? 0 : random.nextInt(count);
        int touched = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The cap is checked before every section and every cell, so the scan stops once
        // perChunkCap changes have been made.
        for (int s = 0; s < count && WeatherScanRules.underCap(touched, job.perChunkCap()); s++) {
            // Wraps around: with 24 sections and start 20 the order is 20 to 23, then 0 to 19.
            int i = (startSection + s) % count;
            LevelChunkSection section = sections[i];
            // Skip sections whose palette can't hold a wanted state; {@code maybeHas} is
            // conservative, so skipping is always safe.
            if (section == null || section.hasOnlyAir() || !section.maybeHas(job.match())) {
                continue;
            }
            // Section index to block y: with a minimum section of -4, section 5 starts at y 16.
            int baseY = (chunk.getMinSectionY() + i) << 4;
            int startCell = random.nextInt(4096);
            for (int k = 0; k < 4096 && WeatherScanRules.underCap(touched, job.perChunkCap()); k++) {
                // The mask wraps mod 4096; x takes the low 4 bits, z the next 4, y the top 4. For
                // example, 935 gives x 7, z 10, y 3.
                int c = (startCell + k) & 4095;
                int x = c & 15;
                int z = (c >> 4) & 15;
                int y = c >> 8;
                BlockState state = section.getBlockState(x, y, z);
                if (job.match().test(state)
                        && job.visitor().visit(pos.set((cx << 4) + x, baseY + y, (cz << 4) + z), state)) {
                    touched++;
                }
            }
        }
    }
}

// Stand-in for Minecraft's ServerLevel (not served by any registry), written from the mod's callers.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.ticks.LevelTicks;

/**
 * A level run by a server. {@link #tick()} advances game time and then runs, in order: due
 * scheduled block ticks ({@code state.tick}), random ticks (each randomly ticking state with
 * probability randomTickSpeed/4096), block-entity tickers ({@code EntityBlock.getTicker}) and
 * entity ticks, dropping removed entities. SavedData lives in {@link #getDataStorage()}.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();
    private final DimensionDataStorage dataStorage;

    /**
     * Creates a level of server; its SavedData lives under
     * {@code <world folder>/<dimension path>/data} (in memory when the server has no folder).
     */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, long seed,
            ChunkGenerator generator) {
        super(dimension, type, false, seed);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, generator);
        Path world = server.getWorldPath();
        this.dataStorage = new DimensionDataStorage(
                world == null ? null : world.resolve(dimension.identifier().getPath()).resolve("data"));
        if (type.defaultClock().isPresent()) server.clockManager().register(type.defaultClock().get());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /** Entities of every chunk are loaded in this stand-in. */
    public boolean areEntitiesLoaded(long chunkPos) {
        return true;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** The server's rules (shared by all its levels). */
    public GameRules getGameRules() {
        return server.getGameRules();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) (List<?>) super.players().stream().filter(p -> p instanceof ServerPlayer).toList();
    }

    /** Live entities that test accepts and filter passes. */
    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        getEntities(test, filter, out);
        return out;
    }

    /** Adds to out the live entities that test accepts and filter passes. */
    public <T extends Entity> void getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter,
            List<? super T> out) {
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved()) continue;
            T t = test.tryCast(e);
            if (t != null && filter.test(t)) out.add(t);
        }
    }

    /** Accepted and dropped; returns how many players are within 32 blocks to see it. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        int seen = 0;
        for (ServerPlayer p : players()) {
            if (p.distanceToSqr(x, y, z) < 32 * 32) seen++;
        }
        return seen;
    }

    /** One game tick of this level (called by the server's tick). */
    public void tick() {
        // The real level tick also runs weather, the world border, raids and block events. None of
        // these happen in this stub.
        gameTime++;
        for (LevelTicks.ScheduledTick<Block> t : blockTicks.drainDue(gameTime)) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.type())) state.tick(this, t.pos(), random);
        }
        fluidTicks.drainDue(gameTime); // fluids do not flow in this stand-in
        tickRandomBlocks();
        // Block entities tick before entities here, while the real level ticks entities first and
        // block entities after.
        tickBlockEntities();
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    private void tickRandomBlocks() {
        int speed = getGameRules().get(GameRules.RANDOM_TICK_SPEED);
        if (speed <= 0) return;
        for (Map.Entry<Long, BlockState> e : List.copyOf(blocks.entrySet())) {
            BlockState state = e.getValue();
            // The real level picks randomTickSpeed random positions in each 16x16x16 section per
            // tick. This stub instead rolls every randomly ticking block at a chance of speed in
            // 4096, so a block ticks at most once per tick.
            if (!state.isRandomlyTicking() || random.nextInt(4096) >= speed) continue;
            BlockPos pos = BlockPos.of(e.getKey());
            if (getBlockState(pos) == state) state.randomTick(this, pos, random);
        }
    }

    private void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock block) tickBlockEntity(block, state, be);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, T be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }
}

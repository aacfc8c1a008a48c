// Stand-in for Minecraft's Level (not served by any registry), written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

import net.minecraft.world.entity.LivingEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.ticks.LevelTicks;

/**
 * A level as plain state: block states keyed by {@link BlockPos#asLong()} (missing means air),
 * block entities keyed the same way, an entity list, scheduled block and fluid ticks and a game
 * clock. {@link #setBlock} runs the block hooks (see there); the server side adds ticking in
 * {@link ServerLevel#tick()}. Sounds and particles are accepted and dropped.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            Identifier.withDefaultNamespace("overworld"));

    protected final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    /** Positions of stored states that give off light. */
    private final Set<Long> lightSources = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final LevelTicks<Block> blockTicks = new LevelTicks<>();
    protected final LevelTicks<Fluid> fluidTicks = new LevelTicks<>();
    protected final Map<Long, Holder<Biome>> columnBiomes = new HashMap<>();
    protected final RandomSource random;
    private final DamageSources damageSources = new DamageSources();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    protected Holder<Biome> defaultBiome;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** The dimension's default clock reading; 0 without a clock or server. */
    public long getDefaultClockTime() {
        MinecraftServer server = getServer();
        return dimensionType.defaultClock()
                .map(clock -> server == null ? 0L : server.clockManager().getTotalTicks(clock))
                .orElse(0L);
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    @Override
    public RegistryAccess registryAccess() {
        MinecraftServer server = getServer();
        // Null whenever getServer gives null. A Minecraft level always supplies a registry access,
        // client levels included.
        return server == null ? null : server.registryAccess();
    }

    @Override
    public int getMinY() {
        return dimensionType.minY();
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    // --- Blocks ---------------------------------------------------------

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.asLong());
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos.asLong());
    }

    /** All stored block entities (a live view). */
    public Map<Long, BlockEntity> blockEntities() {
        return blockEntities;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /**
     * Stores state at pos. When the block changes, the old block entity is removed and the old
     * state's {@code affectNeighborsAfterRemoval} runs (server, with UPDATE_NEIGHBORS); a new
     * {@link EntityBlock} gets its block entity; the new state's {@code onPlace} runs. Then, with
     * UPDATE_NEIGHBORS, the six neighbours get {@code handleNeighborChanged}, and unless
     * UPDATE_KNOWN_SHAPE is set they get {@code updateShape} (recursing at most
     * {@code recursionLeft} times). Returns false when the state was already there.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!isInsideBuildHeight(pos.getY())) return false;
        pos = pos.immutable();
        long key = pos.asLong();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(key);
        else blocks.put(key, state);
        if (state.getLightEmission() > 0) lightSources.add(key);
        else lightSources.remove(key);

        boolean blockChanged = old.getBlock() != state.getBlock();
        if (blockChanged) {
            BlockEntity oldEntity = blockEntities.remove(key);
            if (oldEntity != null) oldEntity.setRemoved();
            if (this instanceof ServerLevel server && (flags & UPDATE_NEIGHBORS) != 0) {
                old.affectNeighborsAfterRemoval(server, pos, false);
            }
        }
        if (state.getBlock() instanceof EntityBlock entityBlock && getBlockEntity(pos) == null) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        } else if (getBlockEntity(pos) != null) {
            getBlockEntity(pos).setBlockState(state);
        }
        // Runs on client levels too, where Minecraft calls onPlace only on the server side.
        state.onPlace(this, pos, old, false);

        if (getBlockState(pos) != state) return true; // a hook replaced it already
        if ((flags & UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
        if ((flags & UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            updateNeighbourShapes(pos, state, flags & ~UPDATE_NEIGHBORS, recursionLeft - 1);
        }
        return true;
    }

    /** Tells the six neighbours of pos that the block there (formerly source) changed. */
    public void updateNeighborsAt(BlockPos pos, Block source) {
        for (Direction d : Direction.values()) {
            BlockPos at = pos.relative(d);
            BlockState neighbour = getBlockState(at);
            if (!neighbour.isAir()) neighbour.handleNeighborChanged(this, at, source, null, false);
        }
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction d : Direction.values()) {
            BlockPos at = pos.relative(d);
            BlockState neighbour = getBlockState(at);
            if (neighbour.isAir()) continue;
            BlockState updated = neighbour.updateShape(this, this, at, d.getOpposite(), pos, state, random);
            if (updated == neighbour) continue;
            if (updated.isAir()) destroyBlock(at, true);
            else setBlock(at, updated, flags, recursionLeft);
        }
    }

    /** Stores a block entity at its own position, replacing any other. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos().asLong(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    /** Replaces the block with its fluid (or air); drops its loot on a server when asked. */
    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && this instanceof ServerLevel server) {
            Block.dropResources(state, server, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
        }
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), UPDATE_ALL);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        Holder<Biome> biome = columnBiomes.get(ChunkPos.pack(pos.getX(), pos.getZ()));
        if (biome == null && this instanceof ServerLevel server && server.getChunkSource().getGenerator() != null) {
            biome = server.getChunkSource().getGenerator().getBiomeSource()
                    .getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2, new Climate.Sampler());
        }
        return biome != null ? biome : defaultBiome;
    }

    public void setDefaultBiome(Holder<Biome> biome) {
        this.defaultBiome = biome;
    }


    /** Scans the column down from max Y for the first stored state type counts as surface. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            BlockState state = blocks.get(BlockPos.asLong(x, y, z));
            if (state != null && type.isOpaque().test(state)) return y + 1;
        }
        return getMinY();
    }

    @Override
    public boolean canSeeSky(BlockPos pos) {
        for (int y = Math.max(pos.getY(), getMinY()); y <= getMaxY(); y++) {
            // Any stored state above blocks the sky here, glass and leaves included. Minecraft
            // instead goes by sky light, which passes through transparent blocks.
            if (blocks.containsKey(BlockPos.asLong(pos.getX(), y, pos.getZ()))) return false;
        }
        return true;
    }

    /**
     * Sky light is 15 where the sky is visible and 0 elsewhere. Block light is the strongest
     * source's emission minus its taxicab distance (walls do not block it here).
     */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        for (long key : lightSources) {
            int emission = getBlockState(BlockPos.of(key)).getLightEmission();
            int d = Math.abs(BlockPos.getX(key) - pos.getX()) + Math.abs(BlockPos.getY(key) - pos.getY())
                    + Math.abs(BlockPos.getZ(key) - pos.getZ());
            best = Math.max(best, emission - d);
        }
        return best;
    }

    /** Every position inside the build height is loaded in this stand-in. */
    public boolean isLoaded(BlockPos pos) {
        return isInsideBuildHeight(pos.getY());
    }

    /** A view of the chunk's blocks (chunks are not stored separately). */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    // --- Collision ----------------------------------------------------------

    /** Whether no block collision shape intersects box (entities are not obstacles here). */
    public boolean noCollision(Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = getBlockState(pos);
                    if (state.isAir()) continue;
                    if (intersects(state.getCollisionShape(this, pos), pos, box)) return false;
                }
            }
        }
        return true;
    }

    /** Whether state placed at pos would not collide with any entity. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        VoxelShape shape = state.getCollisionShape(this, pos);
        if (shape.isEmpty()) return true;
        for (Entity e : entities) {
            if (!e.isRemoved() && intersects(shape, pos, e.getBoundingBox())) return false;
        }
        return true;
    }

    private static boolean intersects(VoxelShape shape, BlockPos pos, AABB box) {
        for (AABB part : shape.toAabbs()) {
            if (part.move(pos.getX(), pos.getY(), pos.getZ()).intersects(box)) return true;
        }
        return false;
    }

    // --- Ticks --------------------------------------------------------------

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.schedule(pos, block, gameTime + delay);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        fluidTicks.schedule(pos, fluid, gameTime + delay);
    }

    public LevelTicks<Block> getBlockTicks() {
        return blockTicks;
    }

    // --- Entities -----------------------------------------------------------

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** Every entity in the level, players included (a live view). */
    public List<Entity> getAllEntities() {
        return entities;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p && !p.isRemoved()) out.add(p);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /** Live entities of type whose bounding box intersects box and that pass filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** Live entities other than except whose bounding box intersects box and that pass filter. */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    /** The closest live player within distance of entity (any distance when negative), or null. */
    public Player getNearestPlayer(Entity entity, double distance) {
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            double d = p.distanceToSqr(entity);
            if (p != entity && d <= bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    // --- Effects (no-ops) ---------------------------------------------------

    /** What an explosion may do to blocks. */
    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    /**
     * A plain explosion: living entities within twice the radius take damage falling off with
     * distance; unless NONE, blocks within the radius whose blast resistance is below the radius
     * are destroyed, with drops.
     */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        if (isClientSide()) return;
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        for (LivingEntity living : getEntitiesOfClass(LivingEntity.class, box)) {
            double d = Math.sqrt(living.distanceToSqr(x, y, z)) / reach;
            if (d <= 1.0 && this instanceof ServerLevel server) {
                // Damage falls off linearly here, with no exposure check. Minecraft squares the
                // impact and scales it by how much of the entity the blast reaches. Example:
                // radius 2 gives reach 4; an entity 2 blocks away has d = 0.5 and takes 0.5 * 7 *
                // 4 + 1 = 15.
                living.hurtServer(server, damageSources().explosion(source), (float) ((1.0 - d) * 7.0 * reach + 1.0));
            }
        }
        if (interaction == ExplosionInteraction.NONE) return;
        int r = (int) Math.ceil(radius);
        BlockPos centre = BlockPos.containing(x, y, z);
        // Blocks are picked by a plain sphere test and a resistance-below-radius check, not by
        // Minecraft's rays that lose strength through resistant blocks.
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-r, -r, -r), centre.offset(r, r, r))) {
            BlockState state = getBlockState(pos);
            if (!state.isAir() && Vec3.atCenterOf(pos).distanceToSqr(x, y, z) <= radius * radius
                    && state.getBlock().getExplosionResistance() < radius) {
                destroyBlock(pos, true, source);
            }
        }
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z,
            double dx, double dy, double dz) {
    }
}

package za.co.weldedor.nerospace.block.world;

import static za.co.weldedor.nerospace.block.rules.BlockGravityRules.canRegister;
import static za.co.weldedor.nerospace.block.rules.BlockGravityRules.inColumn;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;
import za.co.weldedor.nerospace.block.GravityOverrideBlock;
import za.co.weldedor.nerospace.block.rules.BlockGravityRules;
import za.co.weldedor.nerospace.block.rules.BlockGravityRules.GravityOverride;
import za.co.weldedor.nerospace.block.rules.BlockGravityRules.Kind;
import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * Per-level, persistent set of gravity block positions. Their coverage columns
 * ({@link BlockGravityRules}) scale the gravity factor at a point.
 *
 * <p>Positions are packed {@code long}s grouped by their containing chunk, so a lookup can ask
 * "any overrides near this point?" without scanning every registered position.
 */
public final class BlockGravityOverrides extends SavedData {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "block_gravity");
    public static final String RECOVERY_NAME = "nerospace:block_gravity";

    /** Sentinel for a record whose {@code pos} field is absent — skipped on load. */
    private static final long NO_POS = Long.MIN_VALUE;

    /**
     * Persisted entry. A missing {@code pos} decodes to the skip sentinel; a missing {@code kind}
     * defaults to {@code SHARD}.
     */
    private record Entry(long pos, String kind) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.LONG.optionalFieldOf("pos", NO_POS).forGetter(Entry::pos),
                Codec.STRING.optionalFieldOf("kind", Kind.SHARD.name()).forGetter(Entry::kind)
        ).apply(i, Entry::new));
    }

    private static final Codec<BlockGravityOverrides> CODEC = RecordCodecBuilder.create(i -> i.group(
            Entry.CODEC.listOf().optionalFieldOf("overrides", List.of()).forGetter(BlockGravityOverrides::entries)
    ).apply(i, BlockGravityOverrides::of));

    public static final SavedDataType<BlockGravityOverrides> TYPE =
            SavedDataCompat.type(ID, BlockGravityOverrides::new, CODEC);

    /** World -> data cache so the per-operation lookup avoids a saved-data round trip. */
    private static final Map<ServerLevel, BlockGravityOverrides> CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** packed chunk key -> (packed block position -> kind) in that chunk */
    private final Long2ObjectOpenHashMap<Long2ObjectOpenHashMap<Kind>> byChunk = new Long2ObjectOpenHashMap<>();
    private int size;

    private static BlockGravityOverrides of(List<Entry> entries) {
        BlockGravityOverrides s = new BlockGravityOverrides();
        for (Entry e : entries) {
            Kind kind = Kind.byName(e.kind());
            // Entries with an unknown kind name or no pos are dropped on load rather than failing
            // the whole decode.
            if (kind != null && e.pos() != NO_POS) {
                s.put(e.pos(), kind);
            }
        }
        return s;
    }

    private List<Entry> entries() {
        // Order follows hash iteration and is not stable between saves.
        List<Entry> out = new ArrayList<>(size);
        for (var chunk : byChunk.values()) {
            chunk.long2ObjectEntrySet().forEach(e -> out.add(new Entry(e.getLongKey(), e.getValue().name())));
        }
        return out;
    }

    public static BlockGravityOverrides get(ServerLevel level) {
        return CACHE.computeIfAbsent(level,
                l -> SavedDataRecovery.get(l, TYPE, BlockGravityOverrides::new, RECOVERY_NAME));
    }

    private static long chunkKey(int blockX, int blockZ) {
        // The arithmetic shift floors negative coordinates, so x = -1 maps to chunk -1, not 0.
        return ChunkPos.pack(blockX >> 4, blockZ >> 4);
    }

    private void put(long pos, Kind kind) {
        long ck = chunkKey(BlockPos.getX(pos), BlockPos.getZ(pos));
        // The size grows only for a new position, so duplicate positions in saved data collapse
        // into one entry and the last kind wins.
        Kind prev = byChunk.computeIfAbsent(ck, k -> new Long2ObjectOpenHashMap<>()).put(pos, kind);
        if (prev == null) size++;
    }

    /** Count of registered overrides in the chunk containing the given block position. */
    public int countInChunk(BlockPos pos) {
        Long2ObjectOpenHashMap<Kind> chunk = byChunk.get(chunkKey(pos.getX(), pos.getZ()));
        return chunk == null ? 0 : chunk.size();
    }

    /**
     * Register one gravity block, enforcing the per-chunk cap. Returns {@code false} (and does
     * not register) when the chunk is full; re-registering an existing position updates its kind.
     */
    public boolean register(BlockPos pos, Kind kind) {
        long key = pos.asLong();
        Long2ObjectOpenHashMap<Kind> chunk = byChunk.get(chunkKey(pos.getX(), pos.getZ()));
        // An existing position is updated without the cap check, so changing the kind in a full
        // chunk still succeeds.
        if (chunk != null && chunk.containsKey(key)) {
            chunk.put(key, kind);
            setDirty();
            return true;
        }
        // The cap counts only this chunk, so neighbouring chunks can each hold up to the cap.
        if (!canRegister(countInChunk(pos), NerospaceConfig.gravityOverrideCap())) {
            return false;
        }
        put(key, kind);
        setDirty();
        return true;
    }

    public void unregister(BlockPos pos) {
        long ck = chunkKey(pos.getX(), pos.getZ());
        Long2ObjectOpenHashMap<Kind> chunk = byChunk.get(ck);
        if (chunk != null && chunk.remove(pos.asLong()) != null) {
            size--;
            // Empty chunk maps are dropped, so an absent key always means zero overrides in that
            // chunk.
            if (chunk.isEmpty()) byChunk.remove(ck);
            setDirty();
        }
    }

    public boolean contains(BlockPos pos) {
        Long2ObjectOpenHashMap<Kind> chunk = byChunk.get(chunkKey(pos.getX(), pos.getZ()));
        return chunk != null && chunk.containsKey(pos.asLong());
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * The column-of-influence overrides covering {@code cell}: only the current chunk plus the
     * neighbour chunk(s) across an edge the cell sits on are searched, so cost is bounded by the
     * few overrides near the point rather than the global set.
     */
    public List<GravityOverride> coveringOverrides(BlockPos cell) {
        return coveringOverrides(cell, null);
    }

    /**
     * As {@link #coveringOverrides(BlockPos)}, but when {@code level} is given, overrides whose
     * position is loaded and no longer holds a gravity block are unregistered and excluded.
     */
    public List<GravityOverride> coveringOverrides(BlockPos cell, ServerLevel level) {
        // An empty store returns at once without touching the chunk map.
        if (size == 0) return List.of();
        List<GravityOverride> out = null;
        List<Long> stale = null;
        int cx = cell.getX() >> 4;
        int cz = cell.getZ() >> 4;
        int lx = cell.getX() & 15;
        int lz = cell.getZ() & 15;
        // A cell on the west edge (local x 0) also searches the chunk to the west, and one on the
        // east edge (15) the chunk to the east. For example, x = 32 gives cx 2 and lx 0, so chunks
        // 1 and 2 are searched; x = -1 gives cx -1 and lx 15, so chunks -1 and 0.
        for (int ox = (lx == 0 ? -1 : 0); ox <= (lx == 15 ? 1 : 0); ox++) {
            for (int oz = (lz == 0 ? -1 : 0); oz <= (lz == 15 ? 1 : 0); oz++) {
                Long2ObjectOpenHashMap<Kind> chunk = byChunk.get(ChunkPos.pack(cx + ox, cz + oz));
                if (chunk == null) continue;
                for (var e : chunk.long2ObjectEntrySet()) {
                    long p = e.getLongKey();
                    Kind kind = e.getValue();
                    if (!inColumn(cell.getX() - BlockPos.getX(p), cell.getY() - BlockPos.getY(p),
                            cell.getZ() - BlockPos.getZ(p), kind)) continue;
                    // Stale positions are only collected here, because unregistering now would
                    // change the chunk map while its entry set is being iterated.
                    if (level != null && isPhantom(level, p)) {
                        if (stale == null) stale = new ArrayList<>(1);
                        stale.add(p);
                        continue;
                    }
                    if (out == null) out = new ArrayList<>(2);
                    out.add(new GravityOverride(kind, kind.factor()));
                }
            }
        }
        if (stale != null) {
            // Removal happens after the loops, so a stale position is dropped at most once per
            // call and is not in the returned list.
            for (long p : stale) unregister(BlockPos.of(p));
        }
        // When nothing covers the cell, the result is an immutable empty list.
        return out == null ? List.of() : out;
    }

    /** Registered position no longer holds a gravity block: loaded AND replaced. */
    private static boolean isPhantom(ServerLevel level, long packed) {
        BlockPos pos = BlockPos.of(packed);
        // An unloaded position is never treated as a phantom, so it stays registered until its
        // chunk is loaded again.
        return level.isLoaded(pos) && !(level.getBlockState(pos).getBlock() instanceof GravityOverrideBlock);
    }

    /**
     * Effective gravity factor at {@code cell} in this level from the covering overrides, resolved
     * by {@link BlockGravityRules#factor}. Stale overrides are dropped via the level-aware lookup.
     * Returns {@code Double.NaN} when no override covers the point.
     */
    public static double factorAt(ServerLevel level, BlockPos cell) {
        BlockGravityOverrides store = get(level);
        if (store.isEmpty()) {
            return Double.NaN;
        }
        List<GravityOverride> covering = store.coveringOverrides(cell, level);
        // NaN is passed as the base, so the result comes from the covering overrides alone.
        return covering.isEmpty() ? Double.NaN : BlockGravityRules.factor(Double.NaN, covering);
    }
}

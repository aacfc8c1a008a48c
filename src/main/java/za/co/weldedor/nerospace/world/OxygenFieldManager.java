/*
 * Keeps a level's oxygen sources as saved data and answers whether a position is breathable.
 * addSource and removeSource mark the data dirty and reset builtAt. isBreathable then rebuilds the
 * cell set lazily, on the first query after a change or after REBUILD_TICKS. The rebuild floods
 * from each source in turn and keeps only the volumes that stayed sealed. get must be called
 * before any query, since it binds the level the manager reads.
 */
package za.co.weldedor.nerospace.world;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/**
 * The per-level oxygen sources and the breathable volume they fill. From each source the field
 * floods through every cell {@link OxygenField#canHold} admits; a flood that passes
 * {@link #MAX_CELLS} cells, or reaches an unloaded chunk, is open to the outside and holds no air.
 * Only the sources are saved; the volume is rebuilt when the sources change and once every
 * {@link #REBUILD_TICKS} ticks, so opened doors and broken hulls are noticed.
 */
public final class OxygenFieldManager extends SavedData {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "oxygen_fields");
    /** The recovery-ledger identity of {@link #ID}. */
    public static final String RECOVERY_NAME = "nerospace:oxygen_fields";

    /**
     * The codec saves only the source list; cells, builtAt and level start fresh on load, so the
     * first query after loading always rebuilds.
     */
    public static final SavedDataType<OxygenFieldManager> TYPE = SavedDataCompat.type(ID,
            OxygenFieldManager::new, codec());

    /** The largest volume one source can keep sealed. */
    public static final int MAX_CELLS = 4096;
    /** How often the volume is rebuilt while the sources stay the same. */
    public static final int REBUILD_TICKS = 20;

    /** Packed source positions, in the order they were added. */
    private final Set<Long> sources = new LinkedHashSet<>();
    /** Packed breathable cells from the last build. */
    private final Set<Long> cells = new HashSet<>();
    /** Game time of the last build; {@code Long.MIN_VALUE} forces a build. */
    private long builtAt = Long.MIN_VALUE;
    /** The level this manager serves, set by {@link #get}; not saved. */
    @Nullable
    private ServerLevel level;

    public static OxygenFieldManager get(ServerLevel level) {
        OxygenFieldManager manager = SavedDataRecovery.get(level, TYPE, OxygenFieldManager::new,
                RECOVERY_NAME);
        // Set on every fetch, so the manager reads the level it was last fetched for; until the
        // first fetch, isBreathable answers false.
        manager.level = level;
        return manager;
    }

    private static Codec<OxygenFieldManager> codec() {
        // Saved as a plain list of packed positions; an absent field decodes to no sources, and
        // repeated entries collapse in the set.
        return RecordCodecBuilder.create(i -> i.group(
                Codec.LONG.listOf().optionalFieldOf("sources", List.of())
                        .forGetter(m -> new ArrayList<>(m.sources))
        ).apply(i, OxygenFieldManager::of));
    }

    private static OxygenFieldManager of(List<Long> sources) {
        OxygenFieldManager manager = new OxygenFieldManager();
        manager.sources.addAll(sources);
        return manager;
    }

    /** Adds an oxygen source at {@code pos}; the volume is rebuilt on the next query. */
    public void addSource(BlockPos pos) {
        // Adding a source that is already present returns false from the set and changes nothing,
        // so no rebuild or save is triggered.
        if (this.sources.add(pos.asLong())) {
            this.builtAt = Long.MIN_VALUE;
            setDirty();
        }
    }

    /** Removes the oxygen source at {@code pos}, if any. */
    public void removeSource(BlockPos pos) {
        if (this.sources.remove(pos.asLong())) {
            this.builtAt = Long.MIN_VALUE;
            setDirty();
        }
    }

    /** The packed source positions. */
    public List<Long> sourceCells() {
        return List.copyOf(this.sources);
    }

    /** Whether {@code pos} lies in a sealed volume filled by a source. */
    public boolean isBreathable(BlockPos pos) {
        if (this.sources.isEmpty()) return false;
        ServerLevel level = this.level;
        if (level == null) return false;
        long now = level.getGameTime();
        // A build runs when none has been done, when REBUILD_TICKS or more have passed (built at
        // 100, rebuilt by a query at 120 or later), or when game time reads earlier than the last
        // build.
        if (this.builtAt == Long.MIN_VALUE || now - this.builtAt >= REBUILD_TICKS || now < this.builtAt) {
            rebuild(level);
            this.builtAt = now;
        }
        return this.cells.contains(pos.asLong());
    }

    private void rebuild(ServerLevel level) {
        // Cleared first, so a volume that now leaks drops out entirely rather than keeping its old
        // cells.
        this.cells.clear();
        for (long source : this.sources) {
            // A source already inside a filled volume adds nothing new.
            if (this.cells.contains(source)) continue;
            Set<Long> volume = flood(level, BlockPos.of(source));
            if (volume != null) this.cells.addAll(volume);
        }
    }

    /**
     * The cells one source fills, or null when the flood leaks. A source on a solid block (a
     * generator) floods from its open neighbours instead.
     */
    private static Set<Long> flood(ServerLevel level, BlockPos source) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<Long> seen = new HashSet<>();
        // A holding source is the flood's first cell. Otherwise the neighbours that hold seed it,
        // up to six of them, and a source with none returns an empty volume rather than null.
        if (holds(level, source)) {
            queue.add(source);
            seen.add(source.asLong());
        } else {
            for (Direction d : Direction.values()) {
                BlockPos next = source.relative(d);
                if (holds(level, next) && seen.add(next.asLong())) queue.add(next);
            }
        }
        while (!queue.isEmpty()) {
            BlockPos cell = queue.poll();
            for (Direction d : Direction.values()) {
                BlockPos next = cell.relative(d);
                // Cells already seen are skipped before the chunk check, so only new neighbours
                // can trigger a leak.
                if (seen.contains(next.asLong())) continue;
                // An unloaded neighbour cannot be checked, so the seal cannot be trusted.
                if (!level.hasChunkAt(next)) return null;
                // Cells that do not hold, including those outside the level's height range, are
                // not entered and bound the volume like walls.
                if (!holds(level, next)) continue;
                seen.add(next.asLong());
                // The seeds count toward the limit, so a volume of exactly MAX_CELLS cells
                // survives and the 4097th cell makes it leak.
                if (seen.size() > MAX_CELLS) return null;
                queue.add(next);
            }
        }
        return seen;
    }

    private static boolean holds(ServerLevel level, BlockPos pos) {
        // Height bounds are tested first, then loadedness, so the block state is only read inside
        // the level and from loaded chunks.
        return pos.getY() >= level.getMinY() && pos.getY() <= level.getMaxY()
                && level.hasChunkAt(pos) && OxygenField.canHold(level, pos, level.getBlockState(pos));
    }
}

/*
 * Keeps each village core's discoverer claim and mirrors it into the server-wide
 * VillageCoreLedger. Server-side entities join the static LOADED set when they get a level or are
 * re-added, and leave it when removed. claimIfFree and loadAdditional set the flags that tell
 * syncLedger what to do. syncLedger then walks the set and, for each flagged core, either
 * reconciles it with the ledger or records its new owner. Loading never applies erasures itself;
 * that waits for syncLedger.
 */
package za.co.weldedor.nerospace.village;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A village core's block entity: it holds the discoverer claim ({@link VillageCoreOwnership}) and
 * keeps the world's {@link VillageCoreLedger} in step with it. Loaded cores are tracked here, so
 * {@link #syncLedger} can reconcile a core the first tick after it loads (clearing a claim whose
 * owner was erased meanwhile) and re-index any claim that changed since.
 */
public class VillageCoreBlockEntity extends BlockEntity {

    /** Cores currently in a level, in the order they loaded. Touched on the server thread only. */
    private static final Set<VillageCoreBlockEntity> LOADED = new LinkedHashSet<>();

    /**
     * The claim itself, saved and loaded through write and read with string keys.
     */
    private final VillageCoreOwnership ownership = new VillageCoreOwnership();
    /** Whether the ledger has seen this core since it loaded. */
    private boolean reconciled;
    /** Whether the claim changed since the ledger last recorded it. */
    private boolean claimChanged;

    /**
     * Needs VillageContent's block entity type to be registered before any core is constructed.
     */
    public VillageCoreBlockEntity(BlockPos pos, BlockState state) {
        super(VillageContent.VILLAGE_CORE_BLOCK_ENTITY.get(), pos, state);
    }

    /** Claims the core for the player unless someone already holds it. */
    void claimIfFree(Player player) {
        // A claimed core keeps its owner, so the first claim wins.
        if (ownership.isClaimed()) return;
        ownership.claim(player.getUUID());
        // claimChanged makes the next syncLedger record the new owner, and setChanged marks the
        // entity for saving.
        claimChanged = true;
        setChanged();
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // Only server entities are tracked, so the client never touches the static set. Adding an
        // entity that is already in the set leaves a single entry.
        if (!level.isClientSide()) LOADED.add(this);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Called on both sides. On the client the entity was never added, so remove finds nothing.
        LOADED.remove(this);
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Back in the level: reconciled again as if freshly loaded.
        if (level != null && !level.isClientSide()) {
            // Resetting reconciled makes syncLedger treat the core as freshly loaded, which runs
            // the erasure check again.
            reconciled = false;
            LOADED.add(this);
        }
    }

    /**
     * Brings the ledger up to date with every loaded core of this server: a core new to the ledger
     * since it loaded is reconciled (and its claim cleared if its owner's data was erased), a
     * changed claim is recorded.
     */
    public static void syncLedger(MinecraftServer server) {
        // Returns before fetching the ledger, so with no loaded cores the saved data is never
        // touched.
        if (LOADED.isEmpty()) return;
        // Fetched only when the first core that needs work is found.
        VillageCoreLedger ledger = null;
        // Computed once, so every core in this pass uses the same day.
        long today = today();
        // A copy, since clearing a claim may mark the core changed while iterating.
        for (VillageCoreBlockEntity core : new ArrayList<>(LOADED)) {
            // Skips removed cores, cores without a server level, and cores belonging to another
            // server, since LOADED is a shared static set.
            if (core.isRemoved() || !(core.level instanceof ServerLevel level) || level.getServer() != server) continue;
            // Nothing to do for a core that is already reconciled and whose claim is unchanged.
            if (core.reconciled && !core.claimChanged) continue;
            if (ledger == null) ledger = VillageCoreLedger.get(server);
            VillageCoreLedger.CoreLoc loc = locOf(level, core.worldPosition);
            if (!core.reconciled) {
                core.reconciled = true;
                // clear runs only when onLoaded returns true, and setChanged runs only when clear
                // also returns true, so the entity is marked for saving only when a claim was
                // actually dropped.
                if (ledger.onLoaded(loc, core.ownership.owner(), today) && core.ownership.clear()) {
                    core.setChanged();
                }
            } else {
                // A reconciled core whose claim changed only has its current owner recorded.
                ledger.record(loc, core.ownership.owner());
            }
            // Reset on both paths, so a claim made before reconciliation is handled by onLoaded
            // rather than recorded a second time.
            core.claimChanged = false;
        }
    }

    /** The loaded cores the player holds, on any server level. */
    public static Collection<VillageCoreLedger.CoreLoc> loadedOwnedBy(UUID player) {
        List<VillageCoreLedger.CoreLoc> out = new ArrayList<>();
        // Iterates LOADED directly, without a copy, so this must run on the server thread. It
        // returns keys only for cores that are still in a level.
        for (VillageCoreBlockEntity core : LOADED) {
            if (!core.isRemoved() && core.level != null && core.ownership.isOwner(player)) {
                out.add(locOf(core.level, core.worldPosition));
            }
        }
        return out;
    }

    /** A core's ledger key: its dimension id and packed position. */
    static VillageCoreLedger.CoreLoc locOf(Level level, BlockPos pos) {
        // Built from the level's dimension id string and the packed position, so two cores at the
        // same coordinates in different dimensions get different keys.
        return new VillageCoreLedger.CoreLoc(level.dimension().identifier().toString(), pos.asLong());
    }

    /** The ledger's day count: days since the epoch, in UTC. */
    private static long today() {
        // Using UTC gives every server the same day count, whatever its local time zone.
        return LocalDate.now(ZoneOffset.UTC).toEpochDay();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // ownership.write receives putString, so every claim field is stored as a string.
        ownership.write(output::putString);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Erasures are applied by the ledger when the core is reconciled after loading.
        ownership.read(key -> input.getStringOr(key, ""), player -> false);
        // Every load, even of an entity that was already loaded, makes the next syncLedger
        // reconcile it again.
        reconciled = false;
    }
}

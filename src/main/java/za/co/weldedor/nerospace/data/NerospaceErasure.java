/*
 * Removes one player from Nerospace's saved state on the server, and builds a filter that loading
 * code checks afterwards. erase runs its passes in this order: planet visits, station registry,
 * village cores through the ledger, then loaded rovers. It adds up their change counts. The core
 * pass syncs the ledger both before and after it queues the owner, so indexed cores and freshly
 * loaded ones both reach reconciliation. The erasure key the ledger keeps, tested against a UTC
 * day count, is what ownerErasedFilter checks later.
 */
package za.co.weldedor.nerospace.data;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerolandcore.data.SavedDataRecovery;
import za.co.weldedor.nerospace.entity.RoverEntity;
import za.co.weldedor.nerospace.progression.PlanetVisitState;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.village.VillageCoreBlockEntity;
import za.co.weldedor.nerospace.village.VillageCoreLedger;

/**
 * Nerospace's side of erasing a player: the stores {@link NerospacePrivacyExport} reads are
 * stripped of the player (planet visits, station ownership and membership, village cores, loaded
 * rovers).
 *
 * <p>Records that are not loaded are reached through the village-core ledger: its cores are queued
 * and cleared on their next load, and the player's salted erasure key is kept, so a rover or an
 * unindexed core that loads later drops the erased owner ({@link #ownerErasedFilter}).
 */
public final class NerospaceErasure {

    private NerospaceErasure() {}

    /**
     * Whether a stored owner has been erased, for use while loading: true for a player whose
     * erasure key the ledger still keeps. Always false off the server.
     */
    public static Predicate<UUID> ownerErasedFilter(final Level level) {
        // Both the client side and a level with no server fall through to the filter that erases
        // no one.
        final MinecraftServer server = level.isClientSide() ? null : level.getServer();
        if (server == null) {
            return player -> false;
        }
        // The ledger and the day are fixed when the filter is built, so a filter kept past
        // midnight UTC still tests against the day it was made.
        final VillageCoreLedger ledger = VillageCoreLedger.get(server);
        final long today = today();
        return player -> ledger.isErased(player, today);
    }

    /**
     * Erases {@code player} from every store the export reads. Runs on the server thread.
     *
     * @return how many records changed (visit list, stations, village cores, loaded rovers)
     */
    public static int erase(final MinecraftServer server, final UUID player) {
        int changed = 0;
        // forget reports whether the visit list held the player, so this adds at most one.
        if (PlanetVisitState.get(server).forget(player)) {
            changed++;
        }
        changed += forgetStations(server, player);
        changed += forgetCores(server, player);
        changed += RoverEntity.forgetOwnerEverywhere(server, player);
        // A player found in no store yields 0.
        return changed;
    }

    /**
     * An owned station is left unowned with its members dropped, as an abandon does; a membership
     * is removed. A backup is taken when anything changed, as after any ownership change.
     */
    private static int forgetStations(final MinecraftServer server, final UUID player) {
        // Owners and members are stored as UUID strings, so every comparison below uses the string
        // form.
        final String id = player.toString();
        final StationRegistry registry = StationRegistry.get(server);
        int changed = 0;
        // A copy, since put and removeMember change the registry while it is scanned.
        for (final StationRegistry.StationEntry entry : new ArrayList<>(registry.all())) {
            if (id.equals(entry.owner())) {
                // The entry is rewritten with an empty owner and no members, so an owner who was
                // also listed as a member needs no second step.
                registry.put(entry.withOwner("").withMembers(List.of()));
                changed++;
            } else if (entry.members().contains(id) && registry.removeMember(entry.slot(), id)) {
                changed++;
            }
        }
        // If the player held no station and no membership, changed stays 0 and no backup is
        // written.
        if (changed > 0) {
            SavedDataRecovery.backupNow(server.overworld(), StationRegistry.TYPE, registry,
                    StationRegistry.RECOVERY_NAME);
        }
        return changed;
    }

    /**
     * Clears the player's village cores: every indexed core is queued in the ledger, and each one
     * loaded right now is reconciled again at once, which clears its claim. The erasure key is
     * always kept, since besides unindexed cores it is what reaches rovers in unloaded chunks.
     */
    private static int forgetCores(final MinecraftServer server, final UUID player) {
        // Indexes any core that loaded since the last sync, so the ledger sees every loaded claim.
        VillageCoreBlockEntity.syncLedger(server);
        final VillageCoreLedger ledger = VillageCoreLedger.get(server);
        // A fixed copy of the loaded positions, taken before the ledger forgets the owner; the
        // loop below walks this snapshot.
        final List<VillageCoreLedger.CoreLoc> loaded =
                new ArrayList<>(VillageCoreBlockEntity.loadedOwnedBy(player));
        // Loaded cores may be indexed too; each core is counted once.
        final Set<VillageCoreLedger.CoreLoc> cores = new HashSet<>(ledger.ownedBy(player));
        cores.addAll(loaded);
        // Nothing is cleared by the caller first, so every indexed core is queued as pending.
        ledger.forgetOwner(player, loc -> false, today(), true);
        for (final VillageCoreLedger.CoreLoc loc : loaded) {
            final ServerLevel level = levelOf(server, loc.dim());
            final BlockPos pos = BlockPos.of(loc.pos());
            // A core whose dimension no longer resolves, or whose block entity is gone or of
            // another type, is skipped here.
            if (level != null && level.getBlockEntity(pos) instanceof VillageCoreBlockEntity core) {
                // Marks the core as back in the level, so the next sync reconciles it as freshly
                // loaded: the ledger then finds it pending (or the key kept) and clears its claim.
                core.clearRemoved();
            }
        }
        // This second sync is what reconciles the cores just marked, so it must come after the
        // loop.
        VillageCoreBlockEntity.syncLedger(server);
        // The backup follows the sync, so the saved copy holds the queued cores and the kept key.
        VillageCoreLedger.backupNow(server, ledger);
        // The result counts distinct cores: two indexed plus one loaded core that was also indexed
        // gives 2.
        return cores.size();
    }

    /** The server level whose dimension id is {@code dim}, or null. */
    private static ServerLevel levelOf(final MinecraftServer server, final String dim) {
        for (final ServerLevel level : server.getAllLevels()) {
            // Matched on the string form of the dimension identifier, such as minecraft:overworld,
            // by a linear scan of the levels.
            if (level.dimension().identifier().toString().equals(dim)) {
                return level;
            }
        }
        return null;
    }

    /** The ledger's day count: days since the epoch, in UTC. */
    private static long today() {
        // UTC rather than the server's zone, so the day count does not depend on where the server
        // runs.
        return LocalDate.now(ZoneOffset.UTC).toEpochDay();
    }
}

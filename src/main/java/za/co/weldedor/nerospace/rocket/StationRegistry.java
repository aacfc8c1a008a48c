/*
 * Stores the orbital stations as SavedData on the overworld, keyed by slot, so every dimension
 * sees one shared copy through get. On save, the codec writes all() as a list; on load, of()
 * rebuilds the map and drops invalid or duplicate slots. Every change builds a new immutable
 * StationEntry through its with methods and stores it with put, which marks the data dirty. Static
 * helpers wrap StationAccess with a live player's UUID string and operator flag. entryAt finds the
 * station holding a position, and moduleEnabledAt builds on it.
 */
package za.co.weldedor.nerospace.rocket;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.station.DockingPolicy;
import za.co.weldedor.nerospace.world.station.ModuleEntry;
import za.co.weldedor.nerospace.world.station.ModuleKind;
import za.co.weldedor.nerospace.world.station.ModuleTemplates;
import za.co.weldedor.nerospace.world.station.StationAccess;
import za.co.weldedor.nerospace.world.station.StationClass;

/**
 * The orbital station catalogue: up to {@link #MAX_SLOTS} stations in the station dimension, one
 * per slot, persisted with the overworld. Entries are immutable; every change stores a new entry
 * and marks the data dirty.
 */
public final class StationRegistry extends SavedData {
    /**
     * The saved-data id used in TYPE; RECOVERY_NAME is the label handed to SavedDataRecovery.
     */
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "stations");
    public static final String RECOVERY_NAME = "nerospace:stations";
    /** Slots run 0 to 63. */
    public static final int MAX_SLOTS = 64;
    /**
     * Ties the id, the empty constructor used for a fresh save, and the list codec together.
     */
    public static final SavedDataType<StationRegistry> TYPE = SavedDataCompat.type(ID, StationRegistry::new, codec());

    /** Keyed by slot; the tree map keeps {@link #all()} in slot order. */
    private final Map<Integer, StationEntry> entries = new TreeMap<>();

    public static StationRegistry get(MinecraftServer server) {
        // Always read from the overworld, whatever level the caller is in.
        return SavedDataRecovery.get(server.overworld(), TYPE, StationRegistry::new, RECOVERY_NAME);
    }

    private static Codec<StationRegistry> codec() {
        // A missing "stations" field loads as an empty registry; saving goes through all(), so the
        // list is written in slot order.
        return RecordCodecBuilder.create(instance -> instance.group(
                StationEntry.CODEC.listOf().optionalFieldOf("stations", List.of()).forGetter(StationRegistry::all)
        ).apply(instance, StationRegistry::of));
    }

    private static StationRegistry of(List<StationEntry> stored) {
        StationRegistry registry = new StationRegistry();
        for (StationEntry e : stored) {
            // An out-of-range slot is dropped, and of two entries in one slot the first is kept.
            if (validSlot(e.slot())) registry.entries.putIfAbsent(e.slot(), e);
        }
        return registry;
    }

    private static boolean validSlot(int slot) {
        // Example: slot 63 is valid; 64 and -1 are not.
        return slot >= 0 && slot < MAX_SLOTS;
    }

    // ------------------------------------------------------------------
    // Access rules
    // ------------------------------------------------------------------

    /** Whether the player holds operator (game master) rights. */
    public static boolean isOp(ServerPlayer player) {
        // Used as the operator override flag in both canManage and canUse.
        return player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /** {@link StationAccess#canManage} for a live player. */
    public static boolean canManage(StationEntry entry, ServerPlayer player) {
        // The player's UUID is passed as a string, matching how owner and members are stored.
        return StationAccess.canManage(entry.owner(), player.getUUID().toString(), isOp(player));
    }

    /** {@link StationAccess#canUse} for a live player. */
    public static boolean canUse(StationEntry entry, ServerPlayer player) {
        return StationAccess.canUse(entry.owner(), entry.members(), player.getUUID().toString(), isOp(player));
    }

    /**
     * Whether {@code pos} lies in the station's claim: within {@link StationTarget#CLAIM_RADIUS}
     * of the centre on both horizontal axes, at any height.
     */
    public static boolean inClaimBox(StationEntry entry, BlockPos pos) {
        return StationFounding.chebyshev(entry.center(), pos) <= StationTarget.CLAIM_RADIUS;
    }

    // ------------------------------------------------------------------
    // Queries
    // ------------------------------------------------------------------

    /** Every station, in slot order; an unmodifiable snapshot. */
    public List<StationEntry> all() {
        // Also the codec's getter, so saved data follows slot order.
        return List.copyOf(entries.values());
    }

    @Nullable
    public StationEntry get(int slot) {
        // Null for an empty slot and for any out-of-range number.
        return entries.get(slot);
    }

    /** Whether every slot is taken. */
    public boolean isFull() {
        // Compares with >= although put and of() never store more than MAX_SLOTS entries.
        return entries.size() >= MAX_SLOTS;
    }

    /**
     * The station whose claim box holds {@code pos}, nearest centre first (lowest slot on a tie),
     * or null outside every claim and outside the station dimension.
     */
    @Nullable
    public StationEntry entryAt(ResourceKey<Level> dimension, BlockPos pos) {
        // Stations exist only in the station dimension, so any other dimension always gives null.
        if (!ModDimensions.STATION_LEVEL.equals(dimension)) return null;
        StationEntry best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (StationEntry e : entries.values()) {
            int d = StationFounding.chebyshev(e.center(), pos);
            // A strict less-than keeps the earlier entry on a tie, and the TreeMap walks in slot
            // order. Example: a position at distance 5 from both slot 2 and slot 7 resolves to
            // slot 2.
            if (inClaimBox(e, pos) && d < bestDistance) {
                best = e;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * Whether the module covering {@code pos} is switched on. A position outside every disabled
     * module's box (or outside any station) reads as enabled.
     */
    public boolean moduleEnabledAt(ResourceKey<Level> dimension, BlockPos pos) {
        // Only the single station picked by entryAt is checked; an overlapping claim of another
        // station is ignored.
        StationEntry entry = entryAt(dimension, pos);
        if (entry == null) return true;
        for (ModuleEntry m : entry.modules()) {
            // Each module's box comes from its kind, index and the station centre; the first
            // disabled module whose box holds pos decides the result.
            if (!m.enabled() && ModuleTemplates.box(m.kind(), m.index(), entry.center()).contains(pos)) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------
    // Changes
    // ------------------------------------------------------------------

    /**
     * Stores {@code entry} in its slot, replacing what was there. Returns the stored entry, or
     * null when the slot is out of range.
     */
    @Nullable
    public StationEntry put(StationEntry entry) {
        // Replaces the whole slot with no merging, so callers must pass a complete entry; setDirty
        // makes the change persist.
        if (!validSlot(entry.slot())) return null;
        entries.put(entry.slot(), entry);
        setDirty();
        return entry;
    }

    /**
     * Founds a station in the lowest free slot: unowned when {@code owner} is empty, class
     * {@link StationClass#WAYSTATION}, docking {@link DockingPolicy#OPEN}, no modules. Returns the
     * new entry, or null when every slot is taken.
     */
    @Nullable
    public StationEntry found(String name, BlockPos centre, String owner, long foundedAtEpochDay) {
        // Takes the lowest free slot. Example: with slots 0, 1 and 3 taken, the new station goes
        // into slot 2.
        for (int slot = 0; slot < MAX_SLOTS; slot++) {
            if (!entries.containsKey(slot)) {
                // classChangedAt -1 means the class was never changed; members and modules start
                // empty and suit flight is not denied.
                return put(new StationEntry(slot, name, centre, owner, List.of(), StationClass.WAYSTATION,
                        -1L, foundedAtEpochDay, DockingPolicy.OPEN, List.of(), false));
            }
        }
        return null;
    }

    /**
     * Adds a member. False when there is no such station, the player owns it or is already a
     * member, or the member list is full.
     */
    public boolean addMember(int slot, String uuid) {
        StationEntry e = entries.get(slot);
        // Null or empty UUIDs are refused, an owner cannot also be a member, and the list stops at
        // StationAccess.MAX_MEMBERS.
        if (e == null || uuid == null || uuid.isEmpty() || uuid.equals(e.owner())
                || e.members().contains(uuid) || e.members().size() >= StationAccess.MAX_MEMBERS) {
            return false;
        }
        // Entry lists are immutable copies, so a mutable copy is made here and a new entry is
        // stored.
        List<String> members = new ArrayList<>(e.members());
        members.add(uuid);
        put(e.withMembers(members));
        return true;
    }

    /** Removes a member; false when the station or the member is not there. */
    public boolean removeMember(int slot, String uuid) {
        StationEntry e = entries.get(slot);
        if (e == null || !e.members().contains(uuid)) return false;
        List<String> members = new ArrayList<>(e.members());
        // List.remove(Object) drops the first match, and addMember refuses duplicates, so that is
        // the only copy.
        members.remove(uuid);
        put(e.withMembers(members));
        return true;
    }

    /** Records a module; false when the station is missing or already has that kind and index. */
    public boolean addModule(int slot, ModuleEntry module) {
        StationEntry e = entries.get(slot);
        if (e == null) return false;
        for (ModuleEntry m : e.modules()) {
            // A module is identified by its kind and index together, so two modules of one kind
            // may coexist under different indexes.
            if (m.kind() == module.kind() && m.index() == module.index()) return false;
        }
        List<ModuleEntry> modules = new ArrayList<>(e.modules());
        modules.add(module);
        put(e.withModules(modules));
        return true;
    }

    /** Switches every module of {@code kind} on the station on or off. */
    public void setModuleEnabled(int slot, ModuleKind kind, boolean enabled) {
        StationEntry e = entries.get(slot);
        if (e == null) return;
        // Every module is copied in its original order, with only those of the given kind toggled.
        // put runs even when no module matches, so the data is marked dirty regardless.
        List<ModuleEntry> modules = new ArrayList<>(e.modules().size());
        for (ModuleEntry m : e.modules()) {
            modules.add(m.kind() == kind ? m.withEnabled(enabled) : m);
        }
        put(e.withModules(modules));
    }

    // ------------------------------------------------------------------
    // Entry
    // ------------------------------------------------------------------

    /**
     * One station. {@code owner} and {@code members} are UUID strings, an empty owner meaning
     * unowned; {@code classChangedAt} is the overworld game time of the last class change (-1 =
     * never); {@code foundedAt} is the founding epoch day (-1 = unknown).
     */
    public record StationEntry(int slot, String name, BlockPos center, String owner, List<String> members,
                               StationClass stationClass, long classChangedAt, long foundedAt,
                               DockingPolicy docking, List<ModuleEntry> modules, boolean suitFlightDenied) {

        /** Every field but slot, name and centre is optional, so older data still loads. */
        public static final Codec<StationEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("slot").forGetter(StationEntry::slot),
                Codec.STRING.optionalFieldOf("name", "").forGetter(StationEntry::name),
                BlockPos.CODEC.fieldOf("center").forGetter(StationEntry::center),
                Codec.STRING.optionalFieldOf("owner", "").forGetter(StationEntry::owner),
                Codec.STRING.listOf().optionalFieldOf("members", List.of()).forGetter(StationEntry::members),
                StationClass.CODEC.optionalFieldOf("class", StationClass.WAYSTATION).forGetter(StationEntry::stationClass),
                Codec.LONG.optionalFieldOf("class_changed_at", -1L).forGetter(StationEntry::classChangedAt),
                Codec.LONG.optionalFieldOf("founded_at", -1L).forGetter(StationEntry::foundedAt),
                DockingPolicy.CODEC.optionalFieldOf("docking", DockingPolicy.OPEN).forGetter(StationEntry::docking),
                ModuleEntry.LIST_CODEC.optionalFieldOf("modules", List.of()).forGetter(StationEntry::modules),
                Codec.BOOL.optionalFieldOf("suit_flight_denied", Boolean.FALSE).forGetter(StationEntry::suitFlightDenied)
        ).apply(instance, StationEntry::new));

        /**
         * center.immutable() keeps a mutable BlockPos passed in from changing the entry later; a
         * null center is not tolerated here.
         */
        public StationEntry {
            // Null strings read as empty, and the lists are copied so an entry never changes.
            name = name == null ? "" : name;
            owner = owner == null ? "" : owner;
            members = members == null ? List.of() : List.copyOf(members);
            modules = modules == null ? List.of() : List.copyOf(modules);
            center = center.immutable();
        }

        public boolean isOwned() {
            // The constructor turns a null owner into "", so an empty string is the only unowned
            // value.
            return !owner.isEmpty();
        }

        public boolean hasModule(ModuleKind kind) {
            return countOf(kind) > 0;
        }

        public int countOf(ModuleKind kind) {
            int n = 0;
            for (ModuleEntry m : modules) {
                if (m.kind() == kind) n++;
            }
            return n;
        }

        /** Modules that count toward the module cap (the cores do not). */
        public int capCount() {
            // Whether a kind counts is decided by ModuleKind.countsTowardCap, not here.
            int n = 0;
            for (ModuleEntry m : modules) {
                if (m.kind().countsTowardCap()) n++;
            }
            return n;
        }

        public StationEntry withName(String name) {
            return new StationEntry(slot, name, center, owner, members, stationClass, classChangedAt, foundedAt,
                    docking, modules, suitFlightDenied);
        }

        /** A new class, stamping {@code now} as the class change time. */
        public StationEntry withClass(StationClass stationClass, long now) {
            // The only with method that changes classChangedAt; all the others carry it over
            // unchanged.
            return new StationEntry(slot, name, center, owner, members, stationClass, now, foundedAt,
                    docking, modules, suitFlightDenied);
        }

        public StationEntry withOwner(String owner) {
            return new StationEntry(slot, name, center, owner, members, stationClass, classChangedAt, foundedAt,
                    docking, modules, suitFlightDenied);
        }

        public StationEntry withMembers(List<String> members) {
            return new StationEntry(slot, name, center, owner, members, stationClass, classChangedAt, foundedAt,
                    docking, modules, suitFlightDenied);
        }

        public StationEntry withDocking(DockingPolicy docking) {
            return new StationEntry(slot, name, center, owner, members, stationClass, classChangedAt, foundedAt,
                    docking, modules, suitFlightDenied);
        }

        /**
         * Package-private, so module lists change only through this package, as addModule and
         * setModuleEnabled do.
         */
        StationEntry withModules(List<ModuleEntry> modules) {
            return new StationEntry(slot, name, center, owner, members, stationClass, classChangedAt, foundedAt,
                    docking, modules, suitFlightDenied);
        }
    }
}

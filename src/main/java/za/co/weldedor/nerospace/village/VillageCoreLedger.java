package za.co.weldedor.nerospace.village;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/**
 * Reverse index of Village Core positions to a salted hash of their owner's UUID. It lets an
 * erasure strip ownership from cores in chunks that aren't currently loaded: those cores are
 * marked pending and cleared on their next load.
 *
 * <p>The salt is generated per world and stored alongside the index, so the hashes can't be
 * matched against known UUIDs without it.
 *
 * When a player is erased, their erasure key may also be kept as a legacy entry so that matching
 * cores not yet in the index are cleared the first time they load.
 */
public final class VillageCoreLedger extends SavedData {

    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("Nerospace");

    public static final net.minecraft.resources.Identifier ID =
            net.minecraft.resources.Identifier.fromNamespaceAndPath("nerospace", "village_cores");

    /** Stable data name used by Nerolandcore's shared quarantine/backup recovery. */
    public static final String RECOVERY_NAME = "nerospace:village_cores";

    /**
     * Hard cap on indexed cores. Past this the core is kept but not indexed, and a warning is
     * logged once.
     */
    public static final int MAX_CORES = 8192;

    /**
     * Cap on queued erasures. Past it, the oldest queued positions are dropped first.
     */
    public static final int MAX_PENDING = 4096;
    /**
     * Cap on kept erasure keys. Past it, the oldest by insertion are dropped first.
     */
    public static final int MAX_LEGACY = 256;
    /**
     * A key is kept while today - since <= 30. A key stored on day 100 still matches on day 130
     * and expires on day 131.
     */
    public static final long LEGACY_TTL_DAYS = 30L;

    /** Saved-data type the ledger is stored under. */
    public static final SavedDataType<VillageCoreLedger> TYPE = SavedDataCompat.type(ID, VillageCoreLedger::new, codec());

    /** A core's dimension id and packed block position. */
    public record CoreLoc(String dim, long pos) {

        static final com.mojang.serialization.Codec<CoreLoc> CODEC =
                com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                        com.mojang.serialization.Codec.STRING.fieldOf("dim").forGetter(CoreLoc::dim),
                        com.mojang.serialization.Codec.LONG.fieldOf("pos").forGetter(CoreLoc::pos)
                ).apply(i, CoreLoc::new));
    }

    private record Row(CoreLoc loc, String owner) {

        static final com.mojang.serialization.Codec<Row> CODEC =
                com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                        com.mojang.serialization.Codec.STRING.fieldOf("dim").forGetter(r -> r.loc().dim()),
                        com.mojang.serialization.Codec.LONG.fieldOf("pos").forGetter(r -> r.loc().pos()),
                        com.mojang.serialization.Codec.STRING.fieldOf("owner_key").forGetter(Row::owner)
                ).apply(i, (dim, pos, owner) -> new Row(new CoreLoc(dim, pos), owner)));
    }

    private record Pending(CoreLoc loc, long since) {

        /**
         * A missing "since" loads as 0. Pending eviction uses insertion order, not this day.
         */
        static final com.mojang.serialization.Codec<Pending> CODEC =
                com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                        com.mojang.serialization.Codec.STRING.fieldOf("dim").forGetter(r -> r.loc().dim()),
                        com.mojang.serialization.Codec.LONG.fieldOf("pos").forGetter(r -> r.loc().pos()),
                        com.mojang.serialization.Codec.LONG.optionalFieldOf("since", 0L).forGetter(Pending::since)
                ).apply(i, (dim, pos, since) -> new Pending(new CoreLoc(dim, pos), since)));
    }

    private record Legacy(String owner, long since) {

        /**
         * A missing "since" loads as 0, so the key expires at the first prune once today is past
         * 30.
         */
        static final com.mojang.serialization.Codec<Legacy> CODEC =
                com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                        com.mojang.serialization.Codec.STRING.fieldOf("owner_key").forGetter(Legacy::owner),
                        com.mojang.serialization.Codec.LONG.optionalFieldOf("since", 0L).forGetter(Legacy::since)
                ).apply(i, Legacy::new));
    }

    /** Per-world random used by {@link #keyOf}. */
    private long salt;

    /** core position -> salted-hash owner key */
    private final Map<CoreLoc, String> cores = new LinkedHashMap<>();

    /** core position awaiting erasure on load -> day it was queued */
    private final Map<CoreLoc, Long> pending = new LinkedHashMap<>();

    /** erased owner keys -> erasure day */
    private final Map<String, Long> legacy = new LinkedHashMap<>();

    /**
     * This is not saved, so the cap warning can appear again after each reload.
     */
    private boolean indexCapWarned;

    public VillageCoreLedger() {
        // Every new ledger draws a salt, including one about to be filled from disk; of()
        // overwrites it when a stored salt exists.
        this.salt = newSalt();
    }

    private static VillageCoreLedger of(long salt, List<Row> rows, List<Pending> pending, List<Legacy> legacy) {

        VillageCoreLedger l = new VillageCoreLedger();
        // Pending entries are positions, not hashes, so they survive even when the salt is lost.
        pending.forEach(p -> l.pending.put(p.loc(), p.since()));
        // Zero is the codec default, so it means the salt field was absent.
        if (salt != 0L) {
            l.salt = salt;
            rows.forEach(r -> l.cores.put(r.loc(), r.owner()));
            legacy.forEach(g -> l.legacy.put(g.owner(), g.since()));
        } else {
            // Without the salt the stored hashes can never match again, so keep the pending list
            // and drop the rest under a freshly generated salt.
            l.setDirty();
            if (!rows.isEmpty() || !legacy.isEmpty())
                LOGGER.warn("[Nerospace] Village Core ledger had no salt; regenerated it and dropped {} stale index row(s) and {} stale erasure key(s).",
                        rows.size(), legacy.size());
        }
        return l;
    }

    /** @return the world's ledger, quarantining corrupt data and restoring the shared backup when possible. */
    public static VillageCoreLedger get(net.minecraft.server.MinecraftServer server) {

        // Stored on the overworld, so a server keeps one ledger for all dimensions.
        return SavedDataRecovery.get(server.overworld(), TYPE, VillageCoreLedger::new, RECOVERY_NAME);
    }

    /** Persists a snapshot of the current ledger to Nerolandcore's shared backup store. */
    public static void backupNow(net.minecraft.server.MinecraftServer server, VillageCoreLedger ledger) {

        SavedDataRecovery.backupNow(server.overworld(), TYPE, ledger, RECOVERY_NAME);
    }

    /** Serialises the salt together with the index, pending and legacy lists. */
    private static com.mojang.serialization.Codec<VillageCoreLedger> codec() {

        return com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                com.mojang.serialization.Codec.LONG.optionalFieldOf("salt", 0L).forGetter(l -> l.salt),
                Row.CODEC.listOf().optionalFieldOf("cores", List.of()).forGetter(VillageCoreLedger::rows),
                Pending.CODEC.listOf().optionalFieldOf("pending", List.of()).forGetter(VillageCoreLedger::pendingRows),
                Legacy.CODEC.listOf().optionalFieldOf("legacy", List.of()).forGetter(VillageCoreLedger::legacyRows)
        ).apply(i, VillageCoreLedger::of));
    }

    /**
     * The saved list follows LinkedHashMap insertion order, so the oldest-first eviction order
     * survives a reload.
     */
    private List<Row> rows() {

        List<Row> out = new ArrayList<>(cores.size());
        cores.forEach((loc, key) -> out.add(new Row(loc, key)));
        return out;
    }

    private List<Pending> pendingRows() {

        List<Pending> out = new ArrayList<>(pending.size());
        pending.forEach((loc, since) -> out.add(new Pending(loc, since)));
        return out;
    }

    private List<Legacy> legacyRows() {

        List<Legacy> out = new ArrayList<>(legacy.size());
        legacy.forEach((key, since) -> out.add(new Legacy(key, since)));
        return out;
    }

    private static long newSalt() {
        // Zero marks a lost salt on load, so never generate it.
        long s;
        // A fresh SecureRandom per draw; the loop repeats only on the rare zero.
        do {
            s = new java.security.SecureRandom().nextLong();
        } while (s == 0L);
        return s;
    }

    /**
     * Hashes a UUID together with the per-world salt into a key of 32 hex characters.
     */
    public String keyOf(java.util.UUID player) {

        try {
            java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
            // The salt goes in as 8 big-endian bytes, followed by the UUID's canonical string in
            // UTF-8. Changing either the order or the encoding would stop every stored key from
            // matching.
            for (int i = 7; i >= 0; i--) sha.update((byte) (salt >>> (i * 8)));
            byte[] d = sha.digest(player.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            // Only the first 16 of the 32 digest bytes are used, giving 32 lowercase hex digits; a
            // byte 0xA7 becomes "a7".
            for (int i = 0; i < 16; i++) hex.append(Character.forDigit((d[i] >> 4) & 0xf, 16))
                    .append(Character.forDigit(d[i] & 0xf, 16));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is required by every JVM", e);
        }
    }

    /**
     * Replaces whatever was recorded for {@code loc}. A null owner clears the entry.
     */
    public void record(CoreLoc loc, @Nullable java.util.UUID owner) {

        if (owner == null) {
            if (cores.remove(loc) != null) setDirty();
            return;
        }
        String key = keyOf(owner);
        // An unchanged owner does not mark the ledger dirty.
        if (key.equals(cores.get(loc))) return;

        // Past the cap, keep the core but forget its index row (see MAX_CORES).
        if (!cores.containsKey(loc) && cores.size() >= MAX_CORES) {
            if (!indexCapWarned) {
                indexCapWarned = true;
                LOGGER.warn("[Nerospace] Village Core index is full ({} cores); new claims are not indexed, so erasure reaches them only while loaded.", MAX_CORES);
            }
            return;
        }
        cores.put(loc, key);
        setDirty();
    }

    /** Drops both the index and the pending entry for {@code loc}. */
    public void remove(CoreLoc loc) {

        // Both removals run, so a position in both maps is cleared from each.
        boolean changed = cores.remove(loc) != null;
        changed |= pending.remove(loc) != null;
        if (changed) setDirty();
    }

    /**
     * Reconciles a freshly loaded core. A core pending erasure, or an unindexed core whose owner has
     * a legacy erasure key, is to be cleared; otherwise its owner is indexed.
     *
     * @return whether the caller should clear the core's owner
     */
    public boolean onLoaded(CoreLoc loc, @Nullable java.util.UUID owner, long today) {

        // Pruning first stops an expired erasure key from clearing this core.
        prune(today);
        boolean clear = false;
        if (pending.remove(loc) != null) {
            // A pending core that has no owner just leaves the queue, and nothing is cleared.
            clear = owner != null;
            setDirty();
        } else if (owner != null
                && !cores.containsKey(loc)
                && legacy.containsKey(keyOf(owner))) {
            clear = true;
        }
        // Clearing drops the index row; otherwise the owner is indexed, subject to MAX_CORES.
        record(loc, clear ? null : owner);
        return clear;
    }

    /**
     * Removes every core indexed to {@code player}. Cores the caller could not clear right away are
     * queued as pending and cleared when they next load. If {@code visitedVillagePlanet}, the
     * player's erasure key is kept as a legacy entry.
     *
     * @return how many cores were added to the pending list
     */
    public int forgetOwner(java.util.UUID player, Predicate<CoreLoc> clearedNow,
                           long today, boolean visitedVillagePlanet) {

        String key = keyOf(player);
        int added = 0;
        // An explicit iterator is needed to remove entries during the scan.
        java.util.Iterator<Map.Entry<CoreLoc, String>> it = cores.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<CoreLoc, String> e = it.next();
            if (!key.equals(e.getValue())) continue;
            it.remove();
            // Cores the caller cleared itself are not queued.
            if (!clearedNow.test(e.getKey())) {
                // Re-queuing a position already pending updates its day but keeps its place in the
                // eviction order.
                pending.put(e.getKey(), today);
                added++;
            }
        }
        int evicted = 0;
        // Eviction starts from the head, so with enough new entries even positions queued just now
        // can be dropped.
        while (pending.size() > MAX_PENDING) {
            java.util.Iterator<CoreLoc> oldest = pending.keySet().iterator();
            oldest.next();
            oldest.remove();
            evicted++;
        }
        if (evicted > 0) {
            LOGGER.warn("[Nerospace] Village Core pending-erasure list is full ({}); dropped the {} oldest entries.",
                    MAX_PENDING, evicted);
        }
        // Removing before putting moves the key to the end, so a repeated erasure counts as newest
        // and is evicted last.
        legacy.remove(key);
        if (visitedVillagePlanet) legacy.put(key, today);
        // prune also applies MAX_LEGACY to the key just added.
        prune(today);
        // Always marked dirty, even when no core matched.
        setDirty();
        return added;
    }

    /** Stores a legacy erasure key for {@code player}. */
    public void keepErasureKey(@Nullable java.util.UUID player, long today) {

        if (player == null) return;
        // Unlike forgetOwner, an existing key keeps its place in the eviction order; only its day
        // is refreshed.
        legacy.put(keyOf(player), today);
        prune(today);
        setDirty();
    }

    /** Removes expired or over-capacity erasure keys, expiring them after 30 days. */
    public void prune(long today) {

        // Strictly greater, so a key exactly 30 days old survives.
        boolean changed = legacy.values().removeIf(since ->
                today - since > LEGACY_TTL_DAYS);
        int evicted = 0;
        // Evicts by insertion order, not by the stored day.
        while (legacy.size() > MAX_LEGACY) {
            java.util.Iterator<String> oldest = legacy.keySet().iterator();
            oldest.next();
            oldest.remove();
            evicted++;
        }
        if (evicted > 0) {
            changed = true;
            LOGGER.warn("[Nerospace] Village Core erasure-key list is full ({}); dropped the {} oldest entries.",
                    MAX_LEGACY, evicted);
        }
        if (changed) setDirty();
    }

    /** Whether an unexpired legacy erasure key exists for {@code player}. */
    public boolean isErased(@Nullable java.util.UUID player, long today) {

        // This checks the age itself, so a key past its TTL reads as not erased even before any
        // prune.
        if (player == null || legacy.isEmpty()) return false;
        Long since = legacy.get(keyOf(player));
        return since != null && today - since <= LEGACY_TTL_DAYS;
    }

    /** @return whether any indexed core is still owned by {@code player} */
    public boolean retainsData(java.util.UUID player) {

        // Hashes once, then scans every indexed core.
        return cores.containsValue(keyOf(player));
    }

    /** @return every indexed core owned by {@code player}, in index order */
    public List<CoreLoc> ownedBy(java.util.UUID player) {

        String key = keyOf(player);
        List<CoreLoc> out = new ArrayList<>();
        cores.forEach((loc, k) -> {
            if (key.equals(k)) out.add(loc);
        });
        return out;
    }

    /** @return whether this core is awaiting erasure on its next chunk load */
    public boolean isPending(CoreLoc loc) {

        return pending.containsKey(loc);
    }

    /**
     * @return how many cores are awaiting erasure on load
     *         (see {@link #MAX_PENDING})
     */
    public int pendingCount() {
        return pending.size();
    }

    /** @return how many erased owner keys are still known to the ledger */
    public int legacyCount() {
        return legacy.size();
    }

    /** @return how many cores are in the ownership index */
    public int indexedCount() {
        return cores.size();
    }

    /**
     * Built fresh on each call and shaped the same as the codec behind TYPE.
     */
    public static com.mojang.serialization.Codec<VillageCoreLedger> storeCodec() {
        return codec();
    }
}

/*
 * Keeps, once per server, the ordered set of planets each player has reached and a running count
 * of first arrivals. The codec saves each set as a list and reads it back. track runs per player
 * tick: it maps the player's dimension to a planet, records it in the state held with the
 * Overworld, and fires the visit event only on a first arrival. record and forget call setDirty
 * only when they change something, so repeat ticks never cause a save. export returns unmodifiable
 * copies, so callers never touch the stored sets.
 */
package za.co.weldedor.nerospace.progression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;
import za.co.weldedor.nerospace.api.PlanetVisitEvents;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * The persisted record of which planets each player has arrived on, kept once per server (in the
 * Overworld's data). Each first arrival raises {@link #sequence()}, a counter that never goes
 * back, and fires {@link PlanetVisitEvents}.
 */
public final class PlanetVisitState extends SavedData {

    /**
     * Must stay in step with RECOVERY_NAME, which repeats the same namespace and path.
     */
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "planet_visits");
    /** The recovery-ledger identity of {@link #ID}. */
    public static final String RECOVERY_NAME = "nerospace:planet_visits";

    /**
     * TYPE ties the id, the fresh-state constructor and the codec together. ID is not a
     * compile-time constant, so it must stay declared above this field or it would still be null
     * here.
     */
    public static final SavedDataType<PlanetVisitState> TYPE = SavedDataCompat.type(ID,
            PlanetVisitState::new, codec());

    /** Player UUID string -> planet id strings, in arrival order. */
    private final Map<String, Set<String>> visits = new HashMap<>();
    /** The number of first arrivals recorded so far. */
    private long sequence;

    public static PlanetVisitState get(MinecraftServer server) {
        // One state per server, stored with the Overworld.
        return SavedDataRecovery.get(server.overworld(), TYPE, PlanetVisitState::new, RECOVERY_NAME);
    }

    /**
     * Both fields are optional with defaults, so saved data missing either key decodes to an empty
     * map or a sequence of 0. Planet sets go to disk as lists so their arrival order survives.
     */
    private static Codec<PlanetVisitState> codec() {
        return RecordCodecBuilder.create(i -> i.group(
                Codec.unboundedMap(Codec.STRING, Codec.STRING.listOf())
                        .optionalFieldOf("visits", Map.of()).forGetter(PlanetVisitState::asLists),
                Codec.LONG.optionalFieldOf("sequence", 0L).forGetter(s -> s.sequence)
        ).apply(i, PlanetVisitState::of));
    }

    private static PlanetVisitState of(Map<String, List<String>> visits, long sequence) {
        PlanetVisitState state = new PlanetVisitState();
        // Each saved list is copied into a LinkedHashSet, which keeps its order and drops repeats;
        // a saved [mars, moon, mars] loads as {mars, moon}.
        visits.forEach((player, planets) -> state.visits.put(player, new LinkedHashSet<>(planets)));
        state.sequence = sequence;
        return state;
    }

    private Map<String, List<String>> asLists() {
        Map<String, List<String>> out = new HashMap<>();
        // Each set is copied into a fresh list, so the encoder gets a snapshot in arrival order
        // rather than the live sets.
        this.visits.forEach((player, planets) -> out.put(player, new ArrayList<>(planets)));
        return out;
    }

    /** The count of first arrivals ever recorded; it only grows. */
    public long sequence() {
        return this.sequence;
    }

    /** The planet ids {@code player} has arrived on, in arrival order; empty when none. */
    public List<String> export(UUID player) {
        Set<String> planets = this.visits.get(player.toString());
        // A player with no entry gets the shared empty list; otherwise List.copyOf returns an
        // unmodifiable copy, so changing the result never reaches the stored set.
        return planets == null ? List.of() : List.copyOf(planets);
    }

    /**
     * Records {@code planet} for {@code player}; true only for the first arrival, which also
     * advances the sequence.
     */
    public boolean record(UUID player, String planet) {
        // computeIfAbsent makes an empty ordered set for a player seen for the first time. Set.add
        // returns false when the planet is already present, and that is how a repeat arrival is
        // told apart.
        boolean first = this.visits.computeIfAbsent(player.toString(), k -> new LinkedHashSet<>())
                .add(planet);
        if (first) {
            // Arriving at mars, then moon, then mars again takes sequence 0 to 1 to 2 and leaves
            // it at 2. The second mars arrival reaches neither this line nor setDirty.
            this.sequence++;
            setDirty();
        }
        return first;
    }

    /**
     * Drops every planet recorded for {@code player} (an erasure); true when anything was stored.
     * The sequence stays where it is, so it still never goes back.
     */
    public boolean forget(UUID player) {
        // Map.remove returns null when the player had no entry, so a player with nothing stored
        // leaves the state clean and returns false.
        if (this.visits.remove(player.toString()) == null) {
            return false;
        }
        setDirty();
        return true;
    }

    /**
     * Per-player tick: when {@code player} stands on a planet they have never been on, records it
     * and fires {@link PlanetVisitEvents} after the sequence has advanced.
     */
    public static void track(ServerPlayer player) {
        // A null planet means no definition exists for this dimension, and the tick ends below
        // without touching saved data.
        PlanetDefinition planet = Planets.get(player.level().dimension());
        MinecraftServer server = player.level().getServer();
        // With no server there is no Overworld state to write to, so the tick does nothing.
        if (planet == null || server == null) {
            return;
        }
        // The event fires only after record has raised the sequence and marked the state dirty, so
        // listeners calling sequence() see the new count.
        if (get(server).record(player.getUUID(), planet.id().asString())) {
            PlanetVisitEvents.fire(new PlanetVisitEvents.Visit(player, planet.id()));
        }
    }
}

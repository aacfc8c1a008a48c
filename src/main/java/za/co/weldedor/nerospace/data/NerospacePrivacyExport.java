package za.co.weldedor.nerospace.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.entity.EntityTypeTest;

import org.jetbrains.annotations.Nullable;

/**
 * Nerospace's section of the per-player privacy export.
 *
 * <p>Every collector is keyed by the REQUESTING player's UUID, so the export never
 * reveals another player's records.
 *
 * <p>The pure {@link #build} assembly is unit-testable without a live server;
 * {@link #collect} gathers the live state.
 */
public final class NerospacePrivacyExport {

    /** Schema version of the Nerospace section. */
    public static final int FORMAT = 1;

    /** A rover the player owns that is loaded in some dimension. */
    public record Rover(String dimension, BlockPos pos, int chargePercent) {}

    /** One loaded alien-villager reputation sample for the requesting player. */
    public record Reputation(String dimension, int score) {}

    private NerospacePrivacyExport() {}

    /** The export section with live server state for {@code player}. */
    public static JsonObject collect(final MinecraftServer server, final ServerPlayer player) {
        // Passing the online player lets oxygen and star-guide state into the export.
        return collect(server, player.getUUID(), player);
    }

    /** The export for {@code me}, or {@code null} when Nerospace stores nothing about them. */
    @Nullable
    public static JsonObject exportFor(final MinecraftServer server, final UUID me) {
        // Null when the player is offline; collect then leaves oxygen and star_guide_seen out.
        final ServerPlayer online = server.getPlayerList().getPlayer(me);
        final JsonObject doc = collect(server, me, online);
        return storesNothing(doc) ? null : doc;
    }

    /** True when every array is empty and no oxygen, star-guide or shared-pad data is present. */
    static boolean storesNothing(final JsonObject doc) {
        for (final String key : doc.keySet()) {
            final JsonElement value = doc.get(key);
            // Only arrays are checked here. Scalars such as mod, format and the shared-pad count
            // are skipped. This includes the rover and reputation arrays that collect adds.
            if (value.isJsonArray() && !value.getAsJsonArray().isEmpty()) {
                return false;
            }
        }
        // The key being present is enough, even an oxygen of 0 or an empty star-guide list.
        if (doc.has("oxygen") || doc.has("star_guide_seen")) {
            return false;
        }
        // build always writes this count; only a non-zero value counts as stored data. A missing
        // key is treated as nothing stored.
        return !doc.has("cargo_pads_shared_with_you")
                || doc.get("cargo_pads_shared_with_you").getAsInt() == 0;
    }

    /**
     * Gathers the export for {@code requestId}; {@code online} is the player when
     * connected, otherwise {@code null}.
     */
    private static JsonObject collect(final MinecraftServer server, final UUID requestId,
            @Nullable final ServerPlayer online) {
        // Cores come from the ledger as well as from loaded block entities, so owners are
        // reported even when the chunks are unloaded; syncing first indexes any loaded core.
        za.co.weldedor.nerospace.village.VillageCoreBlockEntity.syncLedger(server);
        // The set removes duplicates by CoreLoc equality, so a core that is both loaded and in the
        // ledger appears once. Loaded cores come first in insertion order.
        final java.util.Set<za.co.weldedor.nerospace.village.VillageCoreLedger.CoreLoc> cores =
                new java.util.LinkedHashSet<>(
                        za.co.weldedor.nerospace.village.VillageCoreBlockEntity
                                .loadedOwnedBy(requestId));
        cores.addAll(za.co.weldedor.nerospace.village.VillageCoreLedger.get(server)
                .ownedBy(requestId));
        final za.co.weldedor.nerospace.route.RouteRegistry routes =
                za.co.weldedor.nerospace.route.RouteRegistry.get(server);
        final List<Reputation> reputation = new ArrayList<>();
        // Only entities that are currently loaded are scanned, so villagers in unloaded chunks add
        // no reputation rows.
        for (final ServerLevel level : server.getAllLevels()) {
            final List<za.co.weldedor.nerospace.entity.AlienVillager> villagers = new ArrayList<>();
            level.getEntities(
                    EntityTypeTest.forClass(za.co.weldedor.nerospace.entity.AlienVillager.class),
                    v -> v.remembers(requestId), villagers);
            for (final za.co.weldedor.nerospace.entity.AlienVillager v : villagers) {
                // One row per villager, so a dimension can appear several times with different
                // scores.
                reputation.add(new Reputation(level.dimension().identifier().toString(), v.getReputation(requestId)));
            }
        }
        // Only the owner's currently loaded rovers are listed.
        final List<Rover> rovers = new ArrayList<>();
        for (final ServerLevel level : server.getAllLevels()) {
            final List<za.co.weldedor.nerospace.entity.RoverEntity> mine = new ArrayList<>();
            level.getEntities(
                    EntityTypeTest.forClass(za.co.weldedor.nerospace.entity.RoverEntity.class),
                    r -> r.isOwnedBy(requestId), mine);
            for (final za.co.weldedor.nerospace.entity.RoverEntity r : mine) {
                rovers.add(new Rover(
                        level.dimension().identifier().toString(), r.blockPosition(),
                        r.energyPercent()));
            }
        }
        // Oxygen and the star-guide entries are read from the online player only; when the
        // player is offline they stay absent.
        final JsonObject doc = build(requestId,
                za.co.weldedor.nerospace.progression.PlanetVisitState.get(server)
                        .export(requestId),
                za.co.weldedor.nerospace.rocket.StationRegistry.get(server).all(),
                za.co.weldedor.nerospace.registry.ModDimensions.STATION_LEVEL
                        .identifier().toString(),
                cores,
                routes.allPads(), routes.routesOwnedBy(requestId),
                routes.flightsOwnedBy(requestId),
                online == null ? null
                        : za.co.weldedor.nerospace.platform.Services.PLATFORM.getOxygen(online),
                online == null ? null
                        : za.co.weldedor.nerospace.platform.Services.PLATFORM
                                .getStarGuideSeen(online),
                reputation);
        
        // Added after build, so build's output alone has no rovers. storesNothing still sees this
        // array because it scans every array.
        doc.add("rovers_owned_loaded", rovers(rovers));
        return doc;
    }

    
    /** {@code [{dimension,pos,charge_percent}]} of the player's currently-loaded rovers. */
    public static JsonArray rovers(final java.util.Collection<Rover> rovers) {
        // An empty collection gives an empty array, never null.
        final JsonArray rows = new JsonArray();
        for (final Rover r : rovers) {
            final JsonObject row = new JsonObject();
            row.addProperty("dimension", r.dimension());
            row.add("pos", pos(r.pos()));
            row.addProperty("charge_percent", r.chargePercent());
            rows.add(row);
        }
        return rows;
    }

    /**
     * Pure assembly. {@code stations} are the live {@code all()} entries;
     * {@code stationDimension} is the level id where the stations are. The
     * {@code cores} are the village cores this player owns, formatted
     * {@code {dimension,pos}} only.
     */
    public static JsonObject build(final UUID me, final java.util.Collection<String> planets,
                                   final java.util.Collection<za.co.weldedor.nerospace.rocket.StationRegistry.StationEntry> stations,
                                   final String stationDimension,
                                   final java.util.Collection<za.co.weldedor.nerospace.village.VillageCoreLedger.CoreLoc> cores,
                                   final java.util.Collection<za.co.weldedor.nerospace.route.PadRecord> pads,
                                   final java.util.Collection<za.co.weldedor.nerospace.route.RouteRecord> routes,
                                   final java.util.Collection<za.co.weldedor.nerospace.route.FlightRecord> flights,
                                   @Nullable final Integer oxygen, @Nullable final List<Integer> starGuideSeen,
                                   final java.util.Collection<Reputation> reputation) {
        // Owner, member and access lists are compared against the UUID's string form, which is
        // lowercase and hyphenated.
        final String id = me.toString();
        final JsonObject root = new JsonObject();
        root.addProperty("mod", "nerospace");
        root.addProperty("format", FORMAT);

        final JsonArray visited = new JsonArray();
        // Sorted so the output order does not depend on the order of the collection passed in.
        planets.stream().sorted().forEach(visited::add);
        root.add("planets_visited", visited);

        final JsonArray owned = new JsonArray();
        final JsonArray memberOf = new JsonArray();
        for (final var e : stations) {
            final boolean isOwner = id.equals(e.owner());
            // An owner who is also listed as a member is reported only under stations_owned.
            final boolean isMember = !isOwner && e.members().contains(id);
            if (!isOwner && !isMember) continue;
            final JsonObject row = new JsonObject();
            row.addProperty("slot", e.slot());
            row.addProperty("name", e.name());
            row.addProperty("dimension", stationDimension);
            row.add("center", pos(e.center()));
            row.addProperty("class", e.stationClass().name());
            // Founding day, docking mode and member count go only to the owner. Members see the
            // shared fields only.
            if (isOwner) {
                row.addProperty("founded_at_epoch_day", e.foundedAt());
                row.addProperty("docking", e.docking().name());
                row.addProperty("member_count", e.members().size());
                owned.add(row);
            } else {
                memberOf.add(row);
            }
        }
        root.add("stations_owned", owned);
        root.add("station_memberships", memberOf);

        final JsonArray coreRows = new JsonArray();
        for (final var c : cores) {
            final JsonObject row = new JsonObject();
            row.addProperty("dimension", c.dim());
            // c.pos() is a packed long, decoded by BlockPos.of.
            row.add("pos", pos(net.minecraft.core.BlockPos.of(c.pos())));
            coreRows.add(row);
        }
        root.add("village_cores_owned", coreRows);

        // The player's own cargo pads, the count of other players' pads that list them,
        // and the player's routes and flights.
        final JsonArray padRows = new JsonArray();
        int sharedWithMe = 0;
        for (final var p : pads) {
            // The player's own pads are listed in full. Other players' pads are only counted, so
            // their names, ids and positions never appear.
            if (id.equals(p.owner())) {
                final JsonObject row = new JsonObject();
                row.addProperty("id", p.id());
                row.addProperty("name", p.name());
                row.addProperty("dimension", p.dim());
                row.add("pos", pos(p.pos()));
                row.addProperty("public", p.isPublic());
                // Only the size of the access list is given, never the other players' ids in it.
                row.addProperty("access_list_size", p.access().size());
                padRows.add(row);
            } else if (p.access().contains(id)) {
                sharedWithMe++;
            }
        }
        root.add("cargo_pads_owned", padRows);
        root.addProperty("cargo_pads_shared_with_you", sharedWithMe);

        final JsonArray routeRows = new JsonArray();
        for (final var r : routes) {
            // Filtered by owner again, so build stays correct even when given routes that are not
            // the player's.
            if (!id.equals(r.owner())) continue;
            final JsonObject row = new JsonObject();
            row.addProperty("id", r.id());
            row.addProperty("origin_pad", r.originPadId());
            row.addProperty("destination_pad", r.destinationPadId());
            row.addProperty("schedule", r.mode().name());
            
            routeRows.add(row);
        }
        root.add("cargo_routes_owned", routeRows);

        final JsonArray flightRows = new JsonArray();
        for (final var f : flights) {
            // Filtered by owner again for the same reason as routes.
            if (!id.equals(f.owner())) continue;
            final JsonObject row = new JsonObject();
            row.addProperty("id", f.id());
            row.addProperty("route", f.routeId());
            row.addProperty("state", f.state().name());
            row.addProperty("return_leg", f.returnLeg());
            flightRows.add(row);
        }
        root.add("cargo_flights_owned", flightRows);

        // Worn-player state: present only when known (null = player offline).
        if (oxygen != null) {
            root.addProperty("oxygen", oxygen);
        }
        if (starGuideSeen != null) {
            final JsonArray seen = new JsonArray();
            starGuideSeen.forEach(seen::add);
            root.add("star_guide_seen", seen);
        }

        final JsonArray rep = new JsonArray();
        for (final var r : reputation) {
            final JsonObject row = new JsonObject();
            row.addProperty("dimension", r.dimension());
            row.addProperty("score", r.score());
            rep.add(row);
        }
        root.add("alien_villager_reputation_loaded", rep);
        return root;
    }

    /**
     * Encoded as [x, y, z], e.g. [10, 64, -3].
     */
    private static JsonArray pos(final BlockPos p) {
        final JsonArray a = new JsonArray();
        a.add(p.getX());
        a.add(p.getY());
        a.add(p.getZ());
        return a;
    }
}

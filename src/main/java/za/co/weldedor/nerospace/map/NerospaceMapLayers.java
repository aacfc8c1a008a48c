package za.co.weldedor.nerospace.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.map.MapArea;
import za.co.weldedor.nerolandcore.map.MapAreaStyle;
import za.co.weldedor.nerolandcore.map.MapBounds;
import za.co.weldedor.nerolandcore.map.MapDimensionBadge;
import za.co.weldedor.nerolandcore.map.MapLabel;
import za.co.weldedor.nerolandcore.map.MapLayerInfo;
import za.co.weldedor.nerolandcore.map.MapLayerProvider;
import za.co.weldedor.nerolandcore.map.MapLayerRegistry;
import za.co.weldedor.nerolandcore.map.MapLayerSink;
import za.co.weldedor.nerolandcore.map.MapMarker;
import za.co.weldedor.nerolandcore.map.MapScope;
import za.co.weldedor.nerolandcore.map.MapViewer;
import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.api.PlanetId;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.PadRegistry;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.route.PadRecord;

/**
 * Registers Nerospace's map layers with neromaps. Six layers:
 *
 * <ul>
 *   <li>{@code stations} — orbital stations the viewer owns or is a member of;</li>
 *   <li>{@code launch_pads} — route pads you own (and pads shared with you);</li>
 *   <li>{@code pads_nearby} — launch-pad nodes plus public or unowned route pads
 *       within {@value #NEAR} blocks;</li>
 *   <li>{@code rockets} — parked rockets near you;</li>
 *   <li>{@code terraform_regions} — the reach of active terraformers;</li>
 *   <li>{@code habitats} — village habitats nearby, each carrying its
 *       culture as a detail line.</li>
 * </ul>
 *
 * Stations, own pads and visited-planet badges need no proximity; the
 * rest are only built when the viewer is online in the queried dimension.
 * All bounded by {@link MapLayerSink}; the server-facing reads live in
 * {@link ServerMapSource} so the building logic here can run over any
 * {@link NerospaceMapSource}.
 */
public final class NerospaceMapLayers implements MapLayerProvider {

    public static final Identifier STATIONS = id("stations");
    public static final Identifier LAUNCH_PADS = id("launch_pads");
    public static final Identifier PADS_NEARBY = id("pads_nearby");
    public static final Identifier ROCKETS = id("rockets");
    public static final Identifier TERRAFORM_REGIONS = id("terraform_regions");
    public static final Identifier HABITATS = id("habitats");

    /** Proximity-layer radius in blocks. */
    static final int NEAR = 64;

    private static final int TERRAFORM_FILL = 0x33009E73;
    private static final int TERRAFORM_BORDER = 0xCC009E73;

    private static final List<MapLayerInfo> LAYERS = List.of(
            MapLayerInfo.of(STATIONS, "map.layer.nerospace.stations",
                    id("station"), MapScope.MEMBERS),
            MapLayerInfo.of(LAUNCH_PADS, "map.layer.nerospace.launch_pads",
                    id("launch_pad"), MapScope.MEMBERS),
            MapLayerInfo.proximityBuilt(PADS_NEARBY, "map.layer.nerospace.pads_nearby",
                    id("launch_pad")),
            MapLayerInfo.proximityBuilt(ROCKETS, "map.layer.nerospace.rockets",
                    id("rocket")),
            MapLayerInfo.proximityBuilt(TERRAFORM_REGIONS, "map.layer.nerospace.terraform_regions",
                    id("terraform_region")),
            MapLayerInfo.proximityBuilt(HABITATS, "map.layer.nerospace.habitats",
                    id("habitat")));

    private final NerospaceMapSource source;

    public NerospaceMapLayers() { this(new ServerMapSource()); }

    public NerospaceMapLayers(NerospaceMapSource source) { this.source = source; }

    /**
     * Register this provider with neromaps, tolerating any runtime failure:
     * a broken integration only logs a warning and leaves no extra map layers.
     */
    public static void register() {
        try {
            // Only RuntimeException is caught, and only its simple class name is logged, so a
            // failed registration leaves no map layers and does not stop startup.
            MapLayerRegistry.register(new NerospaceMapLayers());
        } catch (RuntimeException e) {
            NerospaceCommon.LOGGER.warn("[Nerospace] map layers not registered: {}",
                    e.getClass().getSimpleName());
        }
    }

    /**
     * Namespace this provider registers under; it matches the namespace used by id() for every
     * layer and marker.
     */
    @Override public String modId() { return "nerospace"; }

    @Override public List<MapLayerInfo> layers() { return LAYERS; }

    @Override
    public void query(MapViewer viewer, ResourceKey<Level> dimension,
                      MapBounds bounds, MapLayerSink sink) {
        MinecraftServer server = viewer.server();
        String me = viewer.id().toString();
        stations(server, me, dimension, sink);
        ownPads(server, viewer.id(), dimension, sink);
        // Stations and own pads have already been sent by this point. Every layer below needs a
        // viewer who is online in this dimension. An empty viewer dimension counts as somewhere
        // else.
        if (!viewer.online() || !viewer.dimension().map(dimension::equals).orElse(false)) return;
        padsNearby(server, viewer, dimension, sink);
        rockets(server, viewer, dimension, sink);
        terraform(server, viewer, dimension, sink);
        habitats(server, viewer, dimension, sink);
    }

    @Override
    public List<MapDimensionBadge> dimensionBadges(MapViewer viewer) {
        Set<PlanetId> visited = source.visited(viewer.server(), viewer.id());
        List<MapDimensionBadge> out = new ArrayList<>();
        Identifier icon = Identifier.fromNamespaceAndPath("neromaps", "star_chart");
        for (PlanetId planet : visited) {
            // At most 8 badges are returned. Any further visited planets are dropped in the set's
            // iteration order.
            if (out.size() == 8) break;
            out.add(new MapDimensionBadge(id("visited/" + planet.id().getPath()),
                    planet.dimension(), icon,
                    MapLabel.translatable("map.badge.nerospace.visited")));
        }
        return out;
    }

    // ---- Layer builders ----

    private void stations(@Nullable MinecraftServer server, String me,
                          ResourceKey<Level> dimension, MapLayerSink sink) {
        // Station slot centers are coordinates in the station dimension only.
        if (!ModDimensions.STATION_LEVEL.equals(dimension)) return;
        // Stations are only reached for the station dimension. Filling stops as soon as the sink
        // reports the layer full.
        for (StationRegistry.StationEntry entry : source.stations(server)) {
            if (sink.isFull(STATIONS)) return;
            // The string form of the viewer's UUID is compared against the owner and member
            // strings.
            if (!stationVisibleTo(entry, me)) continue;
            MapLabel name = entry.name() != null && !entry.name().isBlank()
                    ? MapLabel.literal(entry.name())
                    : MapLabel.translatable("map.marker.nerospace.station", Integer.toString(entry.slot()));
            sink.marker(MapMarker.builder("station." + entry.slot(), STATIONS, dimension, entry.center())
                    .label(name)
                    .detail(MapLabel.translatable(me.equals(entry.owner())
                            ? "map.detail.nerospace.yours" : "map.detail.nerospace.member"))
                    .build());
        }
    }

    private void ownPads(@Nullable MinecraftServer server, UUID me,
                         ResourceKey<Level> dimension, MapLayerSink sink) {
        String dimId = PadRegistry.dimId(dimension);
        for (PadRecord pad : source.routePads(server)) {
            if (sink.isFull(LAUNCH_PADS)) return;
            // Pad dimensions are stored as id strings, so the key is converted once, outside the
            // loop.
            if (!dimId.equals(pad.dim()) || !padListed(pad, me)) continue;
            MapLabel name = pad.name().isBlank()
                    ? MapLabel.translatable("map.marker.nerospace.cargo_pad") : MapLabel.literal(pad.name());
            MapMarker.Builder marker = MapMarker.builder("pad." + pad.id(), LAUNCH_PADS, dimension, pad.pos())
                    .label(name)
                    .detail(MapLabel.translatable(pad.ownedBy(me)
                            ? "map.detail.nerospace.yours" : "map.detail.nerospace.access"));
            // A public pad keeps its yours/access line and gets a second detail line.
            if (pad.isPublic()) {
                marker.detail(MapLabel.translatable("map.detail.nerospace.public_pad"));
            }
            sink.marker(marker.build());
        }
    }

    private void padsNearby(@Nullable MinecraftServer server, MapViewer viewer,
                            ResourceKey<Level> dimension, MapLayerSink sink) {
        String dimId = PadRegistry.dimId(dimension);
        // Public or unowned route pads the viewer doesn't already list.
        for (PadRecord pad : source.routePads(server)) {
            if (sink.isFull(PADS_NEARBY)) return;
            // Pads the viewer owns or has access to already show on LAUNCH_PADS under the same
            // "pad." marker id. Skipping them here keeps each pad in only one layer.
            if (!dimId.equals(pad.dim()) || padListed(pad, viewer.id())) continue;
            if (pad.isPublic() || pad.owner().isEmpty()) {
                if (viewer.within(dimension, pad.pos().getX(), pad.pos().getZ(), NEAR)) {
                    sink.marker(MapMarker.builder("pad." + pad.id(), PADS_NEARBY, dimension, pad.pos())
                            .label(MapLabel.translatable("map.marker.nerospace.cargo_pad"))
                            .build());
                }
            }
        }
        // Launch-pad nodes near the viewer.
        for (PadRegistry.PadNode node : source.padNodes(server, dimension)) {
            if (sink.isFull(PADS_NEARBY)) return;
            BlockPos pos = node.centerOrPos();
            // Nodes are checked again for dimension, even though they were fetched for this
            // dimension.
            if (!dimId.equals(node.dim())) continue;
            if (!viewer.within(dimension, pos.getX(), pos.getZ(), NEAR)) continue;
            // The "node." prefix keeps node marker ids apart from the "pad." ids in this same
            // layer.
            sink.marker(MapMarker.builder("node." + node.id(), PADS_NEARBY, dimension, pos)
                    .label(MapLabel.translatable("map.marker.nerospace.launch_pad"))
                    .build());
        }
    }

    private void rockets(@Nullable MinecraftServer server, MapViewer viewer,
                         ResourceKey<Level> dimension, MapLayerSink sink) {
        BlockPos at = viewer.position().orElse(null);
        if (at == null) return;
        // The source searches a box around the viewer. Each hit must still pass the viewer's own
        // range check.
        for (NerospaceMapSource.ParkedRocket rocket : source.parkedRockets(server, dimension, at, NEAR)) {
            if (sink.isFull(ROCKETS)) return;
            if (!viewer.within(dimension, rocket.pos().getX(), rocket.pos().getZ(), NEAR)) continue;
            sink.marker(MapMarker.builder("rocket." + rocket.entityId(), ROCKETS, dimension, rocket.pos())
                    .label(MapLabel.translatable("map.marker.nerospace.rocket_parked"))
                    .build());
        }
    }

    private void terraform(@Nullable MinecraftServer server, MapViewer viewer,
                           ResourceKey<Level> dimension, MapLayerSink sink) {
        for (NerospaceMapSource.Terraformed reach : source.terraformed(server, dimension)) {
            if (sink.isFull(TERRAFORM_REGIONS)) return;
            // The radius is clamped to 1..4096 before any chunk maths, which caps the grid at 515
            // by 515 chunks.
            int radius = Math.max(1, Math.min(4096, reach.radius()));
            BlockPos c = reach.centre();
            if (!viewer.within(dimension, MapBounds.around(c.getX(), c.getZ(), radius), NEAR)) continue;
            MapArea area = terraformArea(dimension, c, radius);
            // Check the built area's own bounds against the viewer's range too.
            if (!viewer.within(dimension, area.bounds(), NEAR)) continue;
            sink.area(area);
        }
    }

    private void habitats(@Nullable MinecraftServer server, MapViewer viewer,
                          ResourceKey<Level> dimension, MapLayerSink sink) {
        BlockPos at = viewer.position().orElse(null);
        if (at == null) return;
        for (NerospaceMapSource.Habitat habitat : source.habitatsNear(server, dimension, at, NEAR)) {
            if (sink.isFull(HABITATS)) return;
            BlockPos pos = habitat.pos();
            if (!viewer.within(dimension, pos.getX(), pos.getZ(), NEAR)) continue;
            // Habitats carry no id, so the block coordinates form the marker id. Two cores never
            // share one.
            sink.marker(MapMarker.builder("habitat." + pos.getX() + "." + pos.getY() + "." + pos.getZ(),
                            HABITATS, dimension, pos)
                    .label(MapLabel.translatable("map.marker.nerospace.habitat"))
                    .detail(MapLabel.translatable("map.detail.nerospace.culture."
                            + cultureName(habitat.culture())))
                    .build());
        }
    }

    // ---- Pure helpers ----

    /**
     * The translation key segment for a culture id: the id with its
     * namespace prefix stripped, or the whole id when it has none.
     */
    static String cultureName(String cultureId) {
        // For example, "a:b" gives "b" and "b" gives "b". Only the first colon counts, so "a:b:c"
        // gives "b:c".
        int colon = cultureId.indexOf(':');
        return colon < 0 ? cultureId : cultureId.substring(colon + 1);
    }

    /**
     * A terraform reach as an area: the chunks whose centres fall inside
     * the radius. A reach too large for the chunk cap degrades to a
     * circle instead.
     */
    static MapArea terraformArea(ResourceKey<Level> dimension, BlockPos centre, int radius) {
        int ccx = centre.getX() >> 4;
        int ccz = centre.getZ() >> 4;
        // The area id is keyed by the centre chunk.
        String areaId = "terraform." + ccx + "." + ccz;
        MapAreaStyle style = MapAreaStyle.of(TERRAFORM_FILL, TERRAFORM_BORDER)
                .withLabel(MapLabel.translatable("map.area.nerospace.terraform_region"));
        // Worked example: centre (0, y, 0), radius 16. span = 2 and r2 = 256. Chunk (0,0) has its
        // centre at (8,8): 64+64 = 128 <= 256, so it is in. Chunk (1,0) is at (24,8): 640, so it
        // is out. The result is the 4 chunks around the origin.
        int span = (radius >> 4) + 1;
        long r2 = (long) radius * radius;
        List<Long> chunks = new ArrayList<>();
        // The size check is in the outer loop only, so one column can push the list past 1024.
        // Once the list is past 1024, the loops stop and the circle fallback below is taken.
        for (int dx = -span; dx <= span && chunks.size() <= 1024; dx++) {
            for (int dz = -span; dz <= span; dz++) {
                // Long maths keeps the chunk-to-block shift from overflowing for chunk coordinates
                // near the int limit.
                long ex = ((long) (ccx + dx) << 4) + 8 - centre.getX();
                long ez = ((long) (ccz + dz) << 4) + 8 - centre.getZ();
                if (ex * ex + ez * ez <= r2) chunks.add(MapArea.Chunks.pack(ccx + dx, ccz + dz));
            }
        }
        // A small radius can miss every chunk centre, for example radius 1 at a chunk corner. The
        // centre chunk is then used so the area is never empty.
        if (chunks.isEmpty()) chunks.add(MapArea.Chunks.pack(ccx, ccz));
        if (chunks.size() > 1024) {
            // The circle is centred on the centre chunk's middle, not on the exact block.
            return new MapArea.Circle(areaId, TERRAFORM_REGIONS, dimension, style,
                    (ccx << 4) + 8, (ccz << 4) + 8, radius);
        }
        long[] packed = new long[chunks.size()];
        for (int i = 0; i < packed.length; i++) packed[i] = chunks.get(i);
        return new MapArea.Chunks(areaId, TERRAFORM_REGIONS, dimension, style, packed);
    }

    /**
     * Whether a station belongs on this viewer's map: it must be claimed,
     * and the viewer must be its owner or one of its members.
     */
    public static boolean stationVisibleTo(StationRegistry.StationEntry entry, @Nullable String me) {
        // A null or empty viewer id, or an unclaimed station, is never visible.
        return me != null && !me.isEmpty() && entry.isOwned()
                && (me.equals(entry.owner()) || entry.members().contains(me));
    }

    /** Whether a pad is the viewer's own by either list (owner or access). */
    public static boolean padListed(PadRecord pad, @Nullable UUID me) {
        // Access entries are UUID strings. A null viewer is never listed.
        return me != null && (pad.ownedBy(me) || pad.access().contains(me.toString()));
    }

    private static Identifier id(String path) { return Identifier.fromNamespaceAndPath("nerospace", path); }
}

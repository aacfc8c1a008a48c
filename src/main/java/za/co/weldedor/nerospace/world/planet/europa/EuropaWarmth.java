package za.co.weldedor.nerospace.world.planet.europa;

import java.lang.ref.WeakReference;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import za.co.weldedor.nerospace.block.rules.ConductRules;
import za.co.weldedor.nerospace.block.rules.VentWarmthRules;
import za.co.weldedor.nerospace.world.planet.ColdShelterRules;
import za.co.weldedor.nerospace.world.planet.europa.block.HydrothermalVentBlock;
import za.co.weldedor.nerospace.world.planet.europa.block.WarmBasaltBlock;

/**
 * Whether a position on Europa is near enough warm geology to be shielded from the cold:
 * an active hydrothermal vent within its warmth range, or warm vent basalt close by.
 *
 * <p>The client side keeps a single-slot cache keyed by level, position and a time bucket.
 */
public final class EuropaWarmth {

    /** Scan radius in blocks around the position. */
    private static final int R = 5;

    /**
     * Single-slot client cache. The null referent makes the first read miss. The WeakReference
     * lets an unloaded client level be collected. Only shieldedClient writes these fields.
     */
    private static WeakReference<Level> clientLevel = new WeakReference<>(null);
    private static long clientPos;
    private static long clientBucket = Long.MIN_VALUE;
    private static boolean clientValue;

    private EuropaWarmth() {}

    /** True when {@code pos} in the Europa dimension is within range of a shielding vent or basalt. */
    public static boolean shieldedFromCold(ServerLevel level, BlockPos pos) {
        // The dimension check runs first, so other dimensions skip the scan of up to 11 x 11 x 11
        // cells.
        return appliesTo(level.dimension().identifier()) && scan(level, pos);
    }

    /** Id of the Europa dimension, the only dimension this warmth applies to. */
    public static final Identifier EUROPA_DIMENSION = Identifier.fromNamespaceAndPath("nerospace", "europa");

    /** Whether {@code dimension} is the Europa dimension. */
    public static boolean appliesTo(Identifier dimension) {
        return EUROPA_DIMENSION.equals(dimension);
    }

    /**
     * A loaded cell in the warmth scan: a {@link HydrothermalVentBlock} (reads its {@code ACTIVE}
     * state), a {@link WarmBasaltBlock} (reads its {@code DISTANCE}), or anything else (which
     * never shields).
     */
    public enum Cell { VENT, BASALT, OTHER }

    /**
     * Does this cell shield a position {@code playerDistSq} squared blocks away?
     *
     * <ul>
     *   <li>Vents decide via {@link VentWarmthRules#shielded} from their active state and distance.
     *   <li>Basalt shields only within {@value #BASALT_RADIUS} blocks and when
     *       {@link ConductRules#warm} accepts its vent distance.
     *   <li>{@link Cell#OTHER} never shields.
     * </ul>
     */
    public static boolean cellShields(Cell cell, boolean active, int ventDistance, int playerDistSq) {
        return switch (cell) {
            // Vents get a linear distance. For example, distSq 8 becomes about 2.83 blocks.
            case VENT -> VentWarmthRules.shielded(active, Math.sqrt(playerDistSq));
            case BASALT -> basaltReaches(playerDistSq) && ConductRules.warm(ventDistance);
            case OTHER -> false;
        };
    }

    /**
     * Whether the single-slot client cache can answer this read: same level instance, then
     * {@code ColdShelterRules.cacheHit} over position and time bucket.
     */
    public static boolean clientCacheHit(Object cachedLevel, Object level, long cachedPos, long cachedBucket,
            long pos, long bucket) {
        // Levels are compared by identity. A cleared or never-set level (null) never hits,
        // whatever the position and bucket.
        return ColdShelterRules.cacheHit(cachedLevel != null && cachedLevel == level, cachedPos, cachedBucket, pos,
                bucket);
    }

    /** Client-side check, cached per level, position and time bucket. */
    public static boolean shieldedClient(Level level, BlockPos pos) {
        if (!appliesTo(level.dimension().identifier())) {
            return false;
        }
        long key = pos.asLong();
        long bucket = ColdShelterRules.bucket(level.getGameTime());
        // On a hit no blocks are read. A vent that changes nearby is only noticed once the
        // position or the time bucket changes.
        if (clientCacheHit(clientLevel.get(), level, clientPos, clientBucket, key, bucket)) {
            return clientValue;
        }
        boolean value = scan(level, pos);
        // All four slots are replaced together after the scan, so a hit always returns the value
        // scanned for that level, position and bucket.
        clientLevel = new WeakReference<>(level);
        clientPos = key;
        clientBucket = bucket;
        clientValue = value;
        return value;
    }

    /** Whether warm basalt at {@code distSq} squared blocks is within {@value #BASALT_RADIUS} blocks. */
    public static boolean basaltReaches(int distSq) {
        // With BASALT_RADIUS 2 the limit is distSq 4. Offset (1,1,1) has distSq 3 and reaches;
        // (2,1,0) has distSq 5 and does not.
        return distSq <= BASALT_RADIUS * BASALT_RADIUS;
    }

    /** Radius in blocks within which warm basalt shields a position. */
    public static final int BASALT_RADIUS = 2;

    /**
     * Scans the loaded blocks within a sphere of radius {@link #R} around {@code pos} for a vent
     * or basalt cell that shields it.
     */
    private static boolean scan(Level level, BlockPos pos) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -R; dx <= R; dx++) {
            for (int dy = -R; dy <= R; dy++) {
                for (int dz = -R; dz <= R; dz++) {
                    int distSq = dx * dx + dy * dy + dz * dz;
                    // Keeps the scan spherical. With R = 5 only cells with distSq up to 25 are
                    // read, so the cube corners are skipped.
                    if (distSq > R * R) continue;
                    m.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    // Cells in unloaded chunks are skipped rather than loaded, and count as not
                    // shielding.
                    if (!level.hasChunkAt(m)) continue;
                    BlockState s = level.getBlockState(m);
                    // Vents ignore the vent-distance argument, so 0 is passed. The first shielding
                    // cell ends the scan.
                    if (s.is(EuropaContent.HYDROTHERMAL_VENT.get())
                            && cellShields(Cell.VENT, s.getValue(HydrothermalVentBlock.ACTIVE), 0, distSq)) return true;
                    // Basalt states without DISTANCE are skipped, because getValue would throw on
                    // a missing property.
                    if (s.is(EuropaContent.VENT_BASALT.get())
                            && s.hasProperty(WarmBasaltBlock.DISTANCE)
                            && cellShields(Cell.BASALT, false, s.getValue(WarmBasaltBlock.DISTANCE), distSq)) return true;
                }
            }
        }
        return false;
    }
}

package za.co.weldedor.nerospace.world.planet;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import za.co.weldedor.nerospace.world.planet.europa.EuropaWarmth;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraWarmth;

/**
 * Shared shelter cache for cold mitigation on Nyxara and Europa. The planet-specific search is cached
 * per level by position and 10-tick bucket, so repeated checks in one bucket pay one query. Worlds
 * without a source get NONE from the pure source table and are never shielded.
 */
public final class ColdShelter {
    private ColdShelter() {}

    private record Entry(long pos, long bucket, boolean shielded) {}

    /**
     * One entry per level means only the last queried position is cached. Queries alternating
     * between two positions miss every time.
     */
    private static final Map<ServerLevel, Entry> CACHE = new WeakHashMap<>();

    public static boolean shielded(ServerLevel level, BlockPos pos) {
        PlanetDefinition planet = Planets.get(level.dimension());
        if (planet == null) return false;
        ColdShelterRules.Source source = ColdShelterRules.source(planet.id().asString());
        // Worlds with no source return before touching the cache.
        if (source == ColdShelterRules.Source.NONE) return false;
        long key = pos.asLong();
        long bucket = ColdShelterRules.bucket(level.getGameTime());
        Entry entry = CACHE.get(level);
        // A hit needs both the same block position and the same 10-tick bucket.
        if (entry != null && ColdShelterRules.cacheHit(true, entry.pos(), entry.bucket(), key, bucket)) {
            return entry.shielded();
        }
        // Anything other than NYXARA reaching here is EUROPA, because NONE has already returned.
        boolean value = source == ColdShelterRules.Source.NYXARA
                ? NyxaraWarmth.shieldedFromCold(level, pos)
                : EuropaWarmth.shieldedFromCold(level, pos);
        // The new answer replaces the level's previous entry.
        CACHE.put(level, new Entry(key, bucket, value));
        return value;
    }
}

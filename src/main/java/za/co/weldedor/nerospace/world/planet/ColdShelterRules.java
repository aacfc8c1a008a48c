package za.co.weldedor.nerospace.world.planet;

/** Pure source table and cache-bucket rules for the shared cold shelter. */
public final class ColdShelterRules {
    private ColdShelterRules() {}

    /** Cache bucket length; queries in one bucket share a cached answer. */
    public static final int BUCKET_TICKS = 10;

    public enum Source { NONE, NYXARA, EUROPA }

    /** Which cold-shelter source a planet owns by id (NONE for every other world). */
    public static Source source(String planetId) {
        // Ids must match exactly as strings.
        if ("nerospace:nyxara".equals(planetId)) return Source.NYXARA;
        if ("nerospace:europa".equals(planetId)) return Source.EUROPA;
        return Source.NONE;
    }

    public static long bucket(long gameTime) {
        // Ticks 0..9 fall in bucket 0 and 10..19 in bucket 1. floorDiv puts -1 in bucket -1.
        return Math.floorDiv(gameTime, BUCKET_TICKS);
    }

    /** True when the cached (pos, bucket) still answers this query. */
    public static boolean cacheHit(boolean present, long cachedPos, long cachedBucket,
                                   long pos, long bucket) {
        // An absent entry never hits, whatever the stored values are.
        return present && cachedPos == pos && cachedBucket == bucket;
    }
}

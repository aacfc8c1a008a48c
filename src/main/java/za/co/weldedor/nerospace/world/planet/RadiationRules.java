package za.co.weldedor.nerospace.world.planet;

/**
 * The one source of truth for a planet's effective radiation: an environment baseline raised by
 * weather, always clamped to 0..{@link #MAX}.
 */
public final class RadiationRules {
    /** Radiation at or above this deals damage; below it deals none. */
    public static final int DAMAGE_THRESHOLD = 2;
    public static final int MAX = 3;
    public static final int DUST_STORM_LEVEL = 2;

    // NYXARA band biomes, as literal biome ids.
    public static final String NYXARA_NIGHTSIDE = "nerospace:nyxara_nightside";
    public static final String NYXARA_DAYSIDE = "nerospace:nyxara_dayside";
    public static final String NYXARA_BAND = "nerospace:nyxara_twilight_band";

    private RadiationRules() {
    }

    /**
     * The environment baseline (0..3). NYXARA's per-zone values: nightside 3, dayside 2, twilight
     * band and terraformed groves 1.
     */
    public static int base(int traitRadiation, String biomeId) {
        // Exact NYXARA ids are tested before the prefix rules, and the literals 3, 2 and 1 already
        // lie inside 0..MAX.
        if (NYXARA_NIGHTSIDE.equals(biomeId)) {
            return 3;
        }
        if (NYXARA_DAYSIDE.equals(biomeId)) {
            return 2;
        }
        if (NYXARA_BAND.equals(biomeId) || isTerraformedGrove(biomeId)) {
            return 1;
        }
        // EUROPA's shell, abyss and vent biomes are clean (0) and its terraformed biomes sit at 1.
        // Every other biome falls back to the planet's trait.
        if (biomeId != null) {
            // Prefix match, so any biome id starting with these counts as clean.
            if (biomeId.startsWith("nerospace:europa_shell")
                    || biomeId.startsWith("nerospace:europa_abyss")
                    || biomeId.startsWith("nerospace:europa_vent")) {
                return 0;
            }
            if (biomeId.startsWith("nerospace:terraformed_europa_")) {
                return 1;
            }
        }
        // A null biome id also lands here. The trait is clamped: 5 gives 3, and -1 gives 0.
        return clamp(traitRadiation);
    }

    /** The terraformed NYXARA biome family sits at level 1 everywhere. */
    public static boolean isTerraformedGrove(String biomeId) {
        return biomeId != null && biomeId.startsWith("nerospace:terraformed_nyxara_");
    }

    /** A flare's +1 only lands on an exposed, unsealed position outside the nightside (MAX is the cap). */
    public static boolean flareApplies(WeatherEvent event, String biomeId, boolean exposedUnsealed) {
        // A null biome id counts as outside the nightside.
        return event == WeatherEvent.FLARE && exposedUnsealed && !NYXARA_NIGHTSIDE.equals(biomeId);
    }

    /** Effective radiation at a position: a dust storm raises the base to its level, then the flare adds one. */
    public static int effective(int base, WeatherEvent event, String biomeId, boolean exposedUnsealed) {
        int level = clamp(base);
        if (event == WeatherEvent.DUST_STORM && exposedUnsealed) {
            // Raises the level without adding to it: base 1 becomes 2, and base 3 stays 3.
            level = Math.max(level, DUST_STORM_LEVEL);
        }
        if (flareApplies(event, biomeId, exposedUnsealed)) {
            // May briefly exceed MAX before the final clamp: 3 plus a flare gives 4, which clamps
            // to 3.
            level++;
        }
        return clamp(level);
    }

    /**
     * Damage for a level: 0 below the threshold, then 1 and 2 for levels 2 and 3.
     */
    public static float damageFor(int effectiveLevel) {
        int level = clamp(effectiveLevel);
        // Levels 0 and 1 give 0, level 2 gives 1, level 3 gives 2.
        return level < DAMAGE_THRESHOLD ? 0f : level - DAMAGE_THRESHOLD + 1;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(MAX, v));
    }
}

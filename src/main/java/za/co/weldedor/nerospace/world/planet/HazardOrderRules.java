package za.co.weldedor.nerospace.world.planet;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.api.TemperatureBand;

/** Pure rules for frigid-world hazards, fixed precedence, and suit coverage. */
public final class HazardOrderRules {
    private HazardOrderRules() {}

    /** One fixed hazard precedence. */
    public static final List<Hazard> ORDER =
            List.of(Hazard.RADIATION, Hazard.HEAT, Hazard.COLD);

    public enum SuitClass { NONE, T1, T2, THERMAL, CRYO, ADAPTIVE }

    /** Cold hazard of a frigid world. */
    public static boolean frigidCold(TemperatureBand band, boolean coldBiome) {
        // This overload treats the biome as not warm.
        return frigidCold(band, coldBiome, false);
    }

    /** Cold hazard of a frigid world; a mild biome exempts even frigid columns. */
    public static boolean frigidCold(TemperatureBand band, boolean coldBiome, boolean warmBiome) {
        // A warm biome cancels cold even in a frigid band.
        return !warmBiome && (coldBiome || band == TemperatureBand.FRIGID);
    }

    /** Hazards present in exposure: biome hazards plus the weather flag and player trait. */
    public static Set<Hazard> present(Hazard traitHazard, boolean nativeRadiationBiome,
            boolean heatCoverageBiome, boolean coldBiome, boolean radiationStorm) {
        Set<Hazard> out = EnumSet.noneOf(Hazard.class);
        if (radiationStorm || nativeRadiationBiome) out.add(Hazard.RADIATION);
        if (heatCoverageBiome) out.add(Hazard.HEAT);
        if (coldBiome) out.add(Hazard.COLD);
        // A null or NONE trait adds nothing. A trait matching a biome hazard is absorbed by the
        // set.
        if (traitHazard != null && traitHazard != Hazard.NONE) out.add(traitHazard);
        return out;
    }

    /**
     * Hazards covered by the suit: thermal and adaptive cover heat; cryo and adaptive cover cold
     * everywhere; other tier-2 suits cover cold only outside frigid cold; radiation lining covers
     * radiation.
     */
    public static Set<Hazard> shields(SuitClass suit, boolean radlined, boolean frigidCold) {
        Set<Hazard> out = EnumSet.noneOf(Hazard.class);
        if (suit == SuitClass.THERMAL || suit == SuitClass.ADAPTIVE) out.add(Hazard.HEAT);
        if (suit == SuitClass.CRYO || suit == SuitClass.ADAPTIVE) out.add(Hazard.COLD);
        boolean tier2Class = suit == SuitClass.T2 || suit == SuitClass.THERMAL
                || suit == SuitClass.CRYO || suit == SuitClass.ADAPTIVE;
        // T2 and THERMAL cover cold only outside frigid cold. T1 and NONE never cover cold.
        if (tier2Class && !frigidCold) out.add(Hazard.COLD);
        if (radlined) out.add(Hazard.RADIATION);
        return out;
    }

    /**
     * The first present hazard the suit does not cover, in {@link #ORDER}; dawnband warmth also
     * covers cold.
     */
    public static Hazard resolve(Set<Hazard> present, SuitClass suit, boolean radlined,
            boolean frigidCold, boolean dawnbandWarm) {
        Set<Hazard> shielded = shields(suit, radlined, frigidCold);
        Hazard first = firstUnshielded(present, shielded);
        // Warmth is applied only when cold is the first uncovered hazard. Since COLD is last in
        // ORDER, the re-run then yields NONE.
        if (first == Hazard.COLD && dawnbandWarm) {
            // shields() returns a fresh set, so adding to it changes nothing outside this call.
            shielded.add(Hazard.COLD);
            first = firstUnshielded(present, shielded);
        }
        return first;
    }

    /** First present-but-unshielded hazard in {@link #ORDER}; NONE if all covered. */
    public static Hazard firstUnshielded(Collection<Hazard> present, Collection<Hazard> shielded) {
        for (Hazard h : ORDER) {
            if (present.contains(h) && !shielded.contains(h)) return h;
        }
        return Hazard.NONE;
    }
}

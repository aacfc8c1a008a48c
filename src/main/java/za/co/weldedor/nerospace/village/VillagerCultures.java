/*
 * Holds the fixed set of six alien cultures and finds them by id, by legacy planet enum, or by
 * dimension through the planet definition's traits. allowsBiome then limits band-only cultures to
 * biomes in the Nyxara band tag.
 */
package za.co.weldedor.nerospace.village;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.entity.AlienVillager;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * Catalogue of all villager cultures; {@link #ALL} lists them.
 */
public final class VillagerCultures {

    private VillagerCultures() {
    }

    /**
     * Arguments are id, legacy planet, mega-city flag, band-only flag and gift item id. Duskborn
     * is the only culture here with bandOnly set, so it is the only one allowsBiome restricts.
     */
    public static final VillagerCulture XERTZ = new VillagerCulture(
            "nerospace:xertz", AlienVillager.Planet.GREENXERTZ, true, false, "nerolandcore:xertz_quartz");
    public static final VillagerCulture EMBER_KIN = new VillagerCulture(
            "nerospace:ember_kin", AlienVillager.Planet.CINDARA, false, false, "nerospace:ash_dust");
    public static final VillagerCulture FROSTBOUND = new VillagerCulture(
            "nerospace:frostbound", AlienVillager.Planet.GLACIRA, false, false, "nerospace:frost_shard");
    public static final VillagerCulture DUSKBORN = new VillagerCulture(
            "nerospace:duskborn", AlienVillager.Planet.NYXARA, true, true, "nerospace:shadow_lichen");
    public static final VillagerCulture BRINEKIN = new VillagerCulture(
            "nerospace:brinekin", AlienVillager.Planet.EUROPA, false, false, "nerolandcore:brine_salt");
    public static final VillagerCulture HAZEBORN = new VillagerCulture(
            "nerospace:hazeborn", AlienVillager.Planet.TITAN, false, false, "nerospace:tholin_resin");

    /**
     * Lookups scan this list in order and return the first match. A culture missing from it cannot
     * be found by byId, byLegacy or forDimension.
     */
    public static final List<VillagerCulture> ALL = List.of(
            XERTZ, EMBER_KIN, FROSTBOUND, DUSKBORN, BRINEKIN, HAZEBORN);

    /** Nyxara band biomes that gate the Duskborn. */
    public static final TagKey<Biome> NYXARA_BAND =
            TagKey.create(Registries.BIOME,
                    Identifier.fromNamespaceAndPath("nerospace", "nyxara_band"));

    public static Optional<VillagerCulture> byId(@Nullable String id) {
        // Calling equals with a null id just returns false, so a null or unknown id gives an empty
        // Optional instead of throwing. For example, "nerospace:brinekin" returns BRINEKIN.
        for (VillagerCulture c : ALL) if (c.id().equals(id)) return Optional.of(c);
        return Optional.empty();
    }

    /** Maps the legacy enum to its culture, falling back to Xertz. */
    public static VillagerCulture byLegacy(@Nullable AlienVillager.Planet planet) {
        // A null planet, or any enum value that no culture uses, matches nothing and falls through
        // to XERTZ.
        for (VillagerCulture c : ALL) if (c.legacy() == planet) return c;
        return XERTZ;
    }

    /** @return the culture bound to {@code dimension}, or empty if it is no planet or has no culture */
    public static Optional<VillagerCulture> forDimension(@Nullable ResourceKey<Level> dimension) {
        PlanetDefinition planet = Planets.get(dimension);
        if (planet == null) return Optional.empty();
        // The trait's identifier is turned into a "namespace:path" string and matched with byId.
        // An identifier that names no culture gives an empty result.
        return planet.traits().villagerCulture().flatMap(id -> byId(id.toString()));
    }

    /** @return {@code true} if {@code culture} is allowed to spawn in {@code biome} */
    public static boolean allowsBiome(VillagerCulture culture, Holder<Biome> biome) {
        // A culture that is not band-only passes any biome.
        return !culture.bandOnly()
                || biome.is(NYXARA_BAND);
    }
}

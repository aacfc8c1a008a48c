package za.co.weldedor.nerospace.world.planet;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.block.rules.PrismBeamRules;
import za.co.weldedor.nerospace.block.rules.RadShadeRules;
import za.co.weldedor.nerospace.registry.ModTags;
import za.co.weldedor.nerospace.world.OxygenManager;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraCrystalHazards;

/**
 * Answers which {@link Hazard} applies at a position on a planet: from the biome's hazard tags,
 * the planet's declared hazard trait, the weather, and the player's suit.
 */
public final class PlanetHazards {

  private PlanetHazards() {}

  /** Whether {@code entity}'s type is tagged as native fauna. */
  public static boolean isNative(final Entity entity) {
    // Checks the entity type's tag, not the individual entity.
    return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(entity.getType())
        .is(ModTags.EntityTypes.NATIVE_FAUNA);
  }

  /**
   * The single hazard at {@code pos}, regardless of suit: weather radiation first, then the
   * biome's hazard tags, then the planet's trait. Cold is cancelled by {@link ColdShelter}.
   */
  public static Hazard at(final ServerLevel level, final BlockPos pos) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null) {
      return Hazard.NONE;
    }
    // Weather radiation is checked before any biome tag, so it wins even where the biome is tagged
    // hot or cold.
    if (PlanetWeather.raisesRadiation(level, pos)) {
      return Hazard.RADIATION;
    }
    // In unloaded positions, biome tags are skipped and only the planet trait applies.
    if (level.hasChunkAt(pos)) {
      final Holder<Biome> biome = level.getBiome(pos);
      if (biome.is(ModTags.Biomes.HAZARD_RADIATION)) {
        return Hazard.RADIATION;
      }
      // With several hazard tags on one biome, radiation beats heat and heat beats cold.
      if (biome.is(ModTags.Biomes.HAZARD_HEAT)) {
        return Hazard.HEAT;
      }
      if (biome.is(ModTags.Biomes.HAZARD_COLD)) {
        return ColdShelter.shielded(level, pos) ? Hazard.NONE : Hazard.COLD;
      }
    }
    final Hazard trait = planet.traits().hazard();
    // Shelter cancels only a cold trait; any other trait passes through unchanged.
    return trait == Hazard.COLD && ColdShelter.shielded(level, pos) ? Hazard.NONE : trait;
  }

  /** {@link #present} in its self-contained form: the weather radiation read is resolved here. */
  public static Set<Hazard> present(final ServerLevel level, final BlockPos pos) {
    return present(level, pos, PlanetWeather.raisesRadiation(level, pos));
  }

  /**
   * Every hazard at {@code pos} as a set, from the planet's trait, the biome's hazard tags and
   * the weather radiation flag.
   */
  public static Set<Hazard> present(final Level level, final BlockPos pos,
      final boolean weatherRaised) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null) {
      return EnumSet.noneOf(Hazard.class);
    }
    final boolean rad;
    final boolean heat;
    final boolean cold;
    if (level.hasChunkAt(pos)) {
      final Holder<Biome> biome = level.getBiome(pos);
      rad = biome.is(ModTags.Biomes.HAZARD_RADIATION);
      heat = biome.is(ModTags.Biomes.HAZARD_HEAT);
      cold = biome.is(ModTags.Biomes.HAZARD_COLD);
    } else {
      // Unloaded chunks count as having no biome hazard tags.
      rad = heat = cold = false;
    }
    return HazardOrderRules.present(planet.traits().hazard(), rad, heat, cold, weatherRaised);
  }

  /**
   * Whether {@code pos} is frigid cold, from the planet's temperature band and the biome's cold
   * tags. Unloaded chunks read as neither cold nor mild.
   */
  public static boolean frigidCold(final Level level, final BlockPos pos) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null) {
      return false;
    }
    final boolean loaded = level.hasChunkAt(pos);
    // Both flags are false when the chunk is not loaded, so HazardOrderRules gets only the
    // temperature band.
    final boolean coldBiome = loaded && level.getBiome(pos).is(ModTags.Biomes.HAZARD_COLD);
    final boolean mildBiome = loaded && level.getBiome(pos).is(ModTags.Biomes.HAZARD_COLD_MILD);
    return HazardOrderRules.frigidCold(planet.traits().temperatureBand(), coldBiome, mildBiome);
  }

  /**
   * The hazards {@code player}'s suit shields against at this place.
   */
  public static Set<Hazard> suitShields(final Level level, final BlockPos pos,
      final Player player) {
    return HazardOrderRules.shields(OxygenManager.suitClass(player),
        OxygenManager.radLined(player), frigidCold(level, pos));
  }

  /**
   * The single dominant hazard at {@code pos} for {@code player}, as chosen by {@link
   * HazardOrderRules#resolve}; {@code NONE} when nothing is present.
   */
  public static Hazard at(final ServerLevel level, final BlockPos pos,
      final Player player) {
    final Set<Hazard> present = present(level, pos);
    if (present.isEmpty()) {
      return Hazard.NONE;
    }
    final HazardOrderRules.SuitClass suit = OxygenManager.suitClass(player);
    final boolean lined = OxygenManager.radLined(player);
    final boolean frigid = frigidCold(level, pos);
    // Resolved first without shelter. The shelter check runs only when cold wins, and then the set
    // is resolved again with cold sheltered.
    Hazard first = HazardOrderRules.resolve(present, suit, lined, frigid, false);
    // Under cold shelter, resolve again with cold sheltered.
    if (first == Hazard.COLD && ColdShelter.shielded(level, pos)) {
      first = HazardOrderRules.resolve(present, suit, lined, frigid, true);
    }
    return first;
  }

  /**
   * The surface radiation tier ({@code 0..3}) for {@code pos} — the {@link RadiationRules} ladder
   * over the planet's base tier, the biome, and weather exposure.
   */
  public static int radiationLevel(final ServerLevel level, final BlockPos pos) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null) {
      return 0;
    }
    final String biome = biomeId(level, pos);
    // Crystal shade lowers the base tier.
    final int baseTier = RadShadeRules.effectiveRadiation(
        RadiationRules.base(planet.traits().radiation(), biome),
        NyxaraCrystalHazards.shaded(level, pos));
    final WeatherEvent weather = PlanetWeather.event(level);
    final boolean exposed = weather != WeatherEvent.NONE
        && PlanetWeather.exposedUnsealed(level, pos);
    int rawTier = RadiationRules.effective(baseTier, weather, biome, exposed);
    // During a flare, standing in a prism beam adds the beam's extra flare radiation.
    if (RadiationRules.flareApplies(weather, biome, exposed)) {
      // Adds only the difference between in-beam and out-of-beam flare radiation, because the base
      // flare is already counted in effective.
      rawTier += PrismBeamRules.flareRadiation(true,
          NyxaraCrystalHazards.inPrismBeam(level, pos))
          - PrismBeamRules.flareRadiation(true, false);
    }
    // Capped at tier 3. No lower clamp is applied here.
    return Math.min(RadiationRules.MAX, rawTier);
  }

  static String biomeId(final ServerLevel level, final BlockPos pos) {
    // An empty string stands for both an unloaded chunk and a biome without a key.
    if (!level.hasChunkAt(pos)) {
      return "";
    }
    return level.getBiome(pos).unwrapKey().map(key -> key.identifier().toString()).orElse("");
  }
}

package za.co.weldedor.nerospace.world.planet;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.api.PlanetId;
import za.co.weldedor.nerospace.api.PlanetTraits;

/**
 * The contract for one planet's world-model answers, built from a {@link Spec}. Subclasses may
 * override the behavioural hooks (sleep window, weather start rules, arrival anchor).
 */
public abstract class PlanetDefinition {

  /** The planet's traits. */
  private final PlanetTraits traits;
  /** The planet's language id, used for config keys and terraform lookup. */
  private final String langId;
  /** The English name. */
  private final String englishName;
  /** The unlock tier — see {@link #unlockTier()}. */
  private final int unlockTier;
  /** The gate identifier for this planet; empty = ungated. */
  private final Optional<Identifier> coreGate;
  /** Where this planet's phase is read from; {@link ClockSource#PLANET_CLOCK} unless overridden. */
  private final ClockSource clockSource;
  /** The phase this planet reports when pinned. */
  private final double pinnedPhase;
  /** This planet's daylight curve — see {@link #daylight()}. */
  private final DaylightCurve daylight;
  /** The planet's solar output factor. */
  private final double planetSolar;
  /** The planet's weather climate; {@link #weatherMayStart} answers its phase rule. */
  private final WeatherParams weather;
  /**
   * Never null when set through Spec.alsoWeather, which maps null to WeatherParams.NONE.
   */
  private final WeatherParams secondaryWeather;
  /** This planet's structure RNG salt. */
  private final long structureSalt;
  private final boolean meteorSurface;
  private final double miningSpeed;
  private final int minerTier;
  private final TreeStyle treeStyle;
  /** The planet's livestock entity type, or {@code null} for none. */
  @Nullable
  private final Supplier<EntityType<?>> livestock;

  /**
   * Spec values are copied once here; changing the Spec afterwards does not affect this
   * definition.
   */
  protected PlanetDefinition(final Spec spec) {
    this.traits = spec.traits;
    this.langId = spec.langId;
    this.englishName = spec.englishName;
    this.unlockTier = spec.unlockTier;
    this.coreGate = spec.coreGate;
    this.clockSource = spec.clockSource;
    this.pinnedPhase = spec.pinnedPhase;
    this.daylight = spec.daylight;
    this.planetSolar = spec.planetSolar;
    this.weather = spec.weather;
    this.secondaryWeather = spec.secondaryWeather;
    this.structureSalt = spec.structureSalt;
    this.meteorSurface = spec.meteorSurface;
    this.miningSpeed = spec.miningSpeed;
    this.minerTier = spec.minerTier;
    this.treeStyle = spec.treeStyle;
    this.livestock = spec.livestock;
  }

  /** The planet this definition describes — its identity. */
  public PlanetId id() {
    return this.traits.planet();
  }

  /** The planet's dimension; a convenience that delegates to the id. */
  public ResourceKey<Level> dimension() {
    // Derived from the traits' planet id on every call, so the dimension and id cannot disagree.
    return this.traits.planet().dimension();
  }

  /** The planet's traits. */
  public PlanetTraits traits() {
    return this.traits;
  }

  /** The planet's language id. */
  public String langId() {
    return this.langId;
  }

  /** The planet's English name. */
  public String englishName() {
    return this.englishName;
  }

  /** The unlock tier of this planet; defaults to 1. */
  public int unlockTier() {
    return this.unlockTier;
  }

  /** The gate identifier this planet sits behind, or empty for an ungated planet. */
  public Optional<Identifier> coreGate() {
    return this.coreGate;
  }

  /** Where this planet's phase is read from. Default {@link ClockSource#PLANET_CLOCK}. */
  public ClockSource clockSource() {
    return this.clockSource;
  }

  /** The pinned phase this planet reports. */
  public double pinnedPhase() {
    return this.pinnedPhase;
  }

  /** The planet's sleep window; {@link PlanetSleepRules#DEFAULT_WINDOW} unless overridden. */
  public PlanetSleepRules.Window sleepWindow() {
    // Ignores the Spec entirely; subclasses override to change it.
    return PlanetSleepRules.DEFAULT_WINDOW;
  }

  /**
   * The planet's daylight curve, used for its phase-to-daylight lookup ({@link
   * PlanetClock#daylight}). Default is a constant full daylight.
   */
  public DaylightCurve daylight() {
    return this.daylight;
  }

  /** Solar-power factor; defaults to 2.0. */
  public double planetSolar() {
    return this.planetSolar;
  }

  /** The planet's weather climate; {@link WeatherParams#NONE} unless declared. */
  public WeatherParams weather() {
    return this.weather;
  }

  /** The planet's weather config key, derived from {@code langId}. */
  public String weatherConfigKey() {
    // E.g. langId "ice" gives "weather.ice.enabled".
    return "weather." + this.langId + ".enabled";
  }

  /**
   * Whether a weather event may start at {@code phase}. The default is permissive.
   */
  public boolean weatherMayStart(final double phase) {
    // Returning true lets climates start at any phase unless a subclass narrows it.
    return true;
  }

  /**
   * The planet's second weather climate; {@link WeatherParams#NONE} unless declared.
   */
  public WeatherParams secondaryWeather() {
    return this.secondaryWeather;
  }

  /**
   * Whether {@code event} may start at {@code phase}. Defaults to the single-climate rule.
   */
  public boolean weatherMayStart(final WeatherEvent event, final double phase) {
    // The default ignores event and applies the one-argument rule to both climates.
    return weatherMayStart(phase);
  }

  /** The planet's structure RNG salt. */
  public long structureSalt() {
    return this.structureSalt;
  }

  /** Whether meteorite landings can target this planet's surface; defaults to true. */
  public boolean meteorSurface() {
    return this.meteorSurface;
  }

  /**
   * This planet's mining speed and the miner tier carrying it. Defaults are {@code 1.0} and tier
   * {@code 1}.
   */
  public double miningSpeed() {
    return this.miningSpeed;
  }

  /**
   * The miner tier paired with miningSpeed; set together through Spec.mining.
   */
  public int minerTier() {
    return this.minerTier;
  }

  /** This planet's terraform destination biome, from its traits. */
  public Optional<ResourceKey<Biome>> terraformLiving() {
    return this.traits.terraformTarget();
  }

  /** The terraform table for this planet's {@code langId}, if any. */
  public Optional<TerraformTable> terraform() {
    // Looked up on every call and not cached in this definition.
    return TerraformTables.forLangId(langId);
  }

  /** This planet's tree style. */
  public TreeStyle treeStyle() {
    return this.treeStyle;
  }

  /** This planet's livestock entity type, or {@code null} for none. */
  @Nullable
  public EntityType<?> livestock() {
    // The supplier is resolved on every call, not at construction.
    return this.livestock == null ? null : this.livestock.get();
  }

  /** Whether this planet's dimension is loaded on {@code server}. */
  public boolean isAvailable(@Nullable final MinecraftServer server) {
    // A null server reads as unavailable, as does one where this dimension is not loaded.
    return server != null && server.getLevel(this.dimension()) != null;
  }

  /** Where a player landing on this planet should stand; defaults to the origin. */
  public BlockPos arrivalAnchor() {
    return BlockPos.ZERO;
  }

  @Override
  public String toString() {
    return this.id().asString();
  }

  // --- Builder helpers for identifiers in the nerospace namespace. ---

  /** An identifier in the {@code nerospace} namespace at {@code path}. */
  protected static Identifier id(final String path) {
    // Static helper with a String argument; the no-argument id() is the instance method returning
    // the PlanetId.
    return Identifier.fromNamespaceAndPath("nerospace", path);
  }

  /** A {@link PlanetId} in the {@code nerospace} namespace at {@code path}. */
  protected static PlanetId planet(final String path) {
    return new PlanetId(id(path));
  }

  /** A biome key in the {@code nerospace} namespace at {@code path}. */
  protected static ResourceKey<Biome> biome(final String path) {
    return ResourceKey.create(Registries.BIOME, id(path));
  }

  /** Builder reducing constructor boilerplate; all fields have defaults. */
  protected static final class Spec {
    /**
     * traits, langId and englishName have no default and are set only by the Spec constructor.
     */
    PlanetTraits traits;
    String langId;
    String englishName;
    int unlockTier = 1;
    Optional<Identifier> coreGate = Optional.empty();
    ClockSource clockSource = ClockSource.PLANET_CLOCK;
    double pinnedPhase = 0.25;
    DaylightCurve daylight = DaylightCurve.constant(1.0);
    double planetSolar = 2D;
    WeatherParams weather = WeatherParams.NONE;
    WeatherParams secondaryWeather = WeatherParams.NONE;
    /**
     * Defaults to 0 unless set through salt.
     */
    long structureSalt;
    boolean meteorSurface = true;
    double miningSpeed = 1D;
    int minerTier = 1;
    TreeStyle treeStyle = TreeStyle.OAK_BIRCH;

    @Nullable
    Supplier<EntityType<?>> livestock;

    public Spec(final PlanetTraits traits, final String langId, final String englishName) {
      this.traits = traits;
      this.langId = langId;
      this.englishName = englishName;
    }

    public Spec unlockTier(final int tier) {
      this.unlockTier = tier;
      return this;
    }

    public Spec coreGate(final Identifier gate) {
      // Optional.of throws on null. Omit this call for an ungated planet.
      this.coreGate = Optional.of(gate);
      return this;
    }

    /** Set the clock source and the pinned phase. */
    public Spec clock(final ClockSource source, final double pinnedPhase) {
      // The clock source and pinned phase are always set together.
      this.clockSource = source;
      this.pinnedPhase = pinnedPhase;
      return this;
    }

    /** Set the daylight curve and the solar factor. */
    public Spec daylight(final DaylightCurve curve, final double planetSolar) {
      // The curve and solar factor are always set together.
      this.daylight = curve;
      this.planetSolar = planetSolar;
      return this;
    }

    /**
     * Stored as given, with no null mapping, unlike alsoWeather.
     */
    public Spec weather(final WeatherParams weather) {
      this.weather = weather;
      return this;
    }

    public Spec alsoWeather(final WeatherParams secondaryWeather) {
      // Null becomes WeatherParams.NONE, so secondaryWeather() never returns null through this
      // path.
      this.secondaryWeather = secondaryWeather == null ? WeatherParams.NONE : secondaryWeather;
      return this;
    }

    public Spec salt(final long structureSalt) {
      this.structureSalt = structureSalt;
      return this;
    }

    public Spec noMeteors() {
      this.meteorSurface = false;
      return this;
    }

    public Spec mining(final double miningSpeed, final int minerTier) {
      this.miningSpeed = miningSpeed;
      this.minerTier = minerTier;
      return this;
    }

    public Spec terraform(final TreeStyle treeStyle,
        @Nullable final Supplier<EntityType<?>> livestock) {
      // A null livestock supplier means the planet has no livestock.
      this.treeStyle = treeStyle;
      this.livestock = livestock;
      return this;
    }
  }
}

/*
 * Declares every Nerospace setting in one shared config schema and exposes each one through a
 * static getter that reads its current value from the handle. Each setting gets a key, a default,
 * a description and usually a clamp range. Most are created in field initializers and the rest in
 * the static block, so all of them exist once the class has initialized. load then hands the
 * finished schema to the config manager, on its first call only. Most getters return the stored
 * value unchanged; a few convert units to ticks, normalise a free-text string, or fall back to a
 * default on an unknown key. The helpers scale and scaleInterval apply a multiplier to a base
 * amount or an interval and never return less than 1.
 */
package za.co.weldedor.nerospace.config;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import za.co.weldedor.nerolandcore.config.ConfigManager;
import za.co.weldedor.nerolandcore.config.ConfigSchema;
import za.co.weldedor.nerolandcore.config.ConfigValue;
import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.block.rules.BlockGravityRules;
import za.co.weldedor.nerospace.block.rules.CrystalStageRules;
import za.co.weldedor.nerospace.block.rules.DriftRules;
import za.co.weldedor.nerospace.block.rules.LayerRules;
import za.co.weldedor.nerospace.block.rules.LichenRules;
import za.co.weldedor.nerospace.block.rules.MethaneRules;
import za.co.weldedor.nerospace.block.rules.SporeSpreadRules;
import za.co.weldedor.nerospace.entity.RoverRules;
import za.co.weldedor.nerospace.rocket.Crew;
import za.co.weldedor.nerospace.rocket.FreeDocks;
import za.co.weldedor.nerospace.rocket.PodSearch;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.FixedXBands;
import za.co.weldedor.nerospace.world.station.StationAccess;

/**
 * Holds only static state and methods. Every value handle is final, and every one except the
 * handles assigned in the static block is bound where it is declared.
 */
public final class NerospaceConfig {
    /**
     * Private and empty, so the class is used only through its static members.
     */
    private NerospaceConfig() {
    }

    /**
     * These bounds are shared by every multiplier range below. suit.energyUseMultiplier alone
     * lowers its floor to 0.0, so module costs can be switched off entirely.
     */
    private static final double MULT_MIN = 0.1;
    private static final double MULT_MAX = 10.0;
    
    /**
     * Every key lives in this one schema. Each bool, intRange, doubleRange or string call both
     * defines a value and returns the handle its getter reads. The schema must exist before any
     * other field or the static block registers into it, and its textual position first guarantees
     * that.
     */
    private static final ConfigSchema SCHEMA = ConfigSchema.create("nerospace",
            "Nerospace config (managed by Weldedor Core). All multipliers 0.1..10, default 1.");

    
    /**
     * The flag after the default is false here, as it is on every entry described as client-side.
     * Most gameplay entries pass true.
     */
    private static final ConfigValue<Boolean> TELEMETRY = SCHEMA.bool("telemetryEnabled", true, false,
            "send anonymous, Nerospace-only crash reports (Sentry, EU servers) - stack trace, mod/MC/loader/OS/Java versions, your other installed mods, this mod's config, recent in-game actions, anonymous stability/timing; no IP, username, UUID, world data or chat; file paths scrubbed of your account name. false = opt out of all of it. See PRIVACY.md");
    /**
     * All multipliers of this kind are clamped to 0.1..10, and 1.0 leaves behaviour unchanged.
     * Passed to scale, a value of 2.5 turns a base of 40 into 100.
     */
    private static final ConfigValue<Double> ENERGY_RATE = SCHEMA.doubleRange("energyRateMultiplier", 1.0, MULT_MIN, MULT_MAX, true,
            "scales FE/tick of the Combustion Generator, Passive Generator, Solar Panels and station Solar Wings, and each Solar Panel's energy buffer. Does not scale other machine buffers or the Quarry");
    private static final ConfigValue<Double> OXYGEN_DRAIN = SCHEMA.doubleRange("oxygenDrainMultiplier", 1.0, MULT_MIN, MULT_MAX, true,
            "scales how fast air drains off a safe zone");
    private static final ConfigValue<Double> OXYGEN_CAPACITY = SCHEMA.doubleRange("oxygenCapacityMultiplier", 1.0, MULT_MIN, MULT_MAX, true,
            "scales player + suit air capacity");
    /**
     * This one multiplier covers several costs. A caller applying it with scale still gets at
     * least 1, since scale never returns less than 1.
     */
    private static final ConfigValue<Double> FUEL_COST = SCHEMA.doubleRange("fuelCostMultiplier", 1.0, MULT_MIN, MULT_MAX, true,
            "scales rocket launch fuel (the distance cost, never above the tank), cargo-rocket fuel, oxygen spent per air at an airlock, and the energy used by the Grinder, the Oxygen Generator, the Fuel Refinery and the Terraformer");
    private static final ConfigValue<Double> MACHINE_SPEED = SCHEMA.doubleRange("machineSpeedMultiplier", 1.0, MULT_MIN, MULT_MAX, true,
            "scales machine work speed (higher = faster)");
    /**
     * The value is returned as is, with no per-dimension handling here; it is a plain factor in
     * 0.1..10.
     */
    private static final ConfigValue<Double> GRAVITY = SCHEMA.doubleRange("gravityMultiplier", 1.0, MULT_MIN, MULT_MAX, true,
            "global scale on per-dimension/per-biome gravity (higher = stronger)");
    /**
     * The default equals the maximum, so the config can only shrink quarry claims, down to 4.
     */
    private static final ConfigValue<Integer> QUARRY_MAX_SIDE = SCHEMA.intRange("quarryMaxSide", 64, 4, 64, true,
            "max quarry landmark claim side in blocks (4..64, default 64)");
    /**
     * Worked through the rule its description gives: at the minimum of 20, a block waits 20 plus
     * up to 140 more ticks, and at the default of 600, up to 4800 ticks in all.
     */
    private static final ConfigValue<Integer> QUARRY_FRAME_DECAY_TICKS = SCHEMA.intRange("quarryFrameDecayTicks", 600, 20, 24000, true,
            "base delay in ticks before an orphaned quarry frame block crumbles and drops its casing; each block waits base + rand(base*7), so the default 600 spreads the ring's decay over ~30s..4min (20..24000)");
    private static final ConfigValue<Boolean> ALIEN_RAIDS = SCHEMA.bool("alienRaidsEnabled", true, true,
            "allow hostile mobs to raid alien villages at night (true by default; false = opt out)");
    /**
     * This is one of the few gameplay switches that defaults to false, so force-loading happens
     * only when a server enables it.
     */
    private static final ConfigValue<Boolean> TERRAFORMER_FORCE_LOAD = SCHEMA.bool("terraformerForceLoadEnabled", false, true,
            "a running Terraformer keeps a small window of chunks loaded so it terraforms while you are away (false by default; opt-in - costs server memory/TPS while it runs)");
    private static final ConfigValue<Boolean> LINK_MODULE = SCHEMA.bool("linkModuleEnabled", true, true,
            "expose Nerospace data to the NeroLink companion bridge (your own rockets, stations, planets, life support and Star Guide progress - never another player's). true by default; false = the companion app reports Nerospace as absent. Server-authoritative: the server decides");
    private static final ConfigValue<Boolean> WELCOME_MESSAGE = SCHEMA.bool("welcomeMessageEnabled", true, true,
            "show the two-line Nerospace welcome in chat when a player joins (the Star Guide prompt plus the feedback link). true by default; false = join silently. Server-authoritative: the server sends the message, so the server decides");
    // Cargo Routes: every value has a default and a clamp.
    private static final ConfigValue<Integer> CARGO_PAD_SLOTS = SCHEMA.intRange("cargoPadSlots", 18, 1, 27, true,
            "usable cargo slots on a Cargo Pad = the payload a cargo rocket carries (1..27)");
    /**
     * This is a fuel amount, not a tick count. Its range of 1000..64000 keeps a pad buffer from
     * ever being set to zero.
     */
    private static final ConfigValue<Integer> CARGO_FUEL_CAPACITY = SCHEMA.intRange("cargoFuelCapacity", 16000, 1000, 64000, true,
            "rocket fuel (mB) a Cargo Pad's pipe-fed fuel buffer holds");
    private static final ConfigValue<Double> CARGO_TRAVEL_TIME = SCHEMA.doubleRange("cargoTravelTimeMultiplier", 1.0,
            MULT_MIN, MULT_MAX, true, "scales cargo-rocket travel time (higher = slower flights)");
    /**
     * The value is stored in seconds; cargoHoldRetryTicks converts it to ticks for callers.
     */
    private static final ConfigValue<Integer> CARGO_HOLD_RETRY_SECONDS = SCHEMA.intRange("cargoHoldRetrySeconds", 30, 5, 600, true,
            "how often a holding cargo flight retries its landing (seconds)");
    /**
     * The value is stored in minutes; cargoHoldTimeoutTicks converts it. Its floor of 1 keeps a
     * hold from ending at once.
     */
    private static final ConfigValue<Integer> CARGO_HOLD_TIMEOUT_MINUTES = SCHEMA.intRange("cargoHoldTimeoutMinutes", 30, 1, 1440, true,
            "how long a cargo flight holds before its cargo is dropped as a crate at the destination (minutes; cargo is never deleted)");
    /**
     * The value is stored in in-game days; cargoFlightRetentionTicks converts it using 24000 ticks
     * per day.
     */
    private static final ConfigValue<Integer> CARGO_FLIGHT_RETENTION_DAYS = SCHEMA.intRange("cargoFlightRetentionDays", 7, 1, 90, true,
            "in-game days a completed cargo flight record is kept before it is pruned");
    private static final ConfigValue<Integer> CARGO_MAX_FLIGHTS_PER_OWNER = SCHEMA.intRange("cargoMaxFlightsPerOwner", 16, 1, 128, true,
            "concurrent live cargo flights one player may have");
    /**
     * The floor of 8 keeps even a tightened server able to register several pads.
     */
    private static final ConfigValue<Integer> CARGO_MAX_PADS = SCHEMA.intRange("cargoMaxPads", 256, 8, 4096, true,
            "hard cap on registered Cargo Pads (keeps a grief-spammed registry small)");
    /**
     * NeroEconomy integration. All three values are off at zero.
     */
    private static final ConfigValue<Integer> ECONOMY_FIRST_VISIT_REWARD = SCHEMA.intRange("economyFirstVisitReward", 0, 0, 1_000_000, true,
            "credits paid once when a player first reaches each planet (0 = off; needs NeroEconomy, paid from its Reserve and subject to its sibling budgets)");
    /**
     * Like the other economy values, this is clamped to 0..1,000,000, and 0 is the default and the
     * off state, so the getter returns 0 unless a server sets a fee.
     */
    private static final ConfigValue<Integer> ECONOMY_LAUNCH_FEE = SCHEMA.intRange("economyLaunchFee", 0, 0, 1_000_000, true,
            "credits charged per crewed or cargo rocket launch (0 = off; needs NeroEconomy; a player who cannot pay is refused the launch)");
    private static final ConfigValue<Integer> ECONOMY_DOCKING_FEE = SCHEMA.intRange("economyDockingFee", 0, 0, 1_000_000, true,
            "credits charged per flight bound for an orbital station, on top of the launch fee (0 = off; needs NeroEconomy)");
    /**
     * Blocks, per-chunk caps and the Pathfinder Suit.
     */
    private static final ConfigValue<Boolean> BLOCKS_NYX_STONE_LIGHT_ABSORB = SCHEMA.bool("blocks.nyxStoneLightAbsorb", true, true,
            "Nyx Stone dims light around it (false = it only blocks light)");
    /**
     * This defaults to false, unlike most block switches, so explosions leave terrain intact
     * unless a server enables craters.
     */
    private static final ConfigValue<Boolean> BLOCKS_METHANE_ICE_BREAKS_BLOCKS = SCHEMA.bool("blocks.methaneIceBreaksBlocks", false,
            true, "Methane Ice explosions break blocks (false by default: they hurt entities only, no craters)");
    /**
     * Each per-chunk cap takes its default and its maximum from the same rules constant. The
     * config can therefore lower a cap to 0 but never raise it above the built-in limit. The
     * Dawnband cap uses a literal 256 for both.
     */
    private static final ConfigValue<Integer> CAP_SPORE_MOSS = SCHEMA.intRange("blocks.sporeMossCap", SporeSpreadRules.CAP, 0, SporeSpreadRules.CAP, true,
            "max Spore Moss per chunk (0..48)");
    private static final ConfigValue<Integer> CAP_SHADOW_LICHEN = SCHEMA.intRange("blocks.shadowLichenCap", LichenRules.CAP, 0, LichenRules.CAP, true,
            "max Shadow Lichen faces per chunk (0..32)");
    private static final ConfigValue<Integer> CAP_REGOLITH_DRIFT = SCHEMA.intRange("blocks.regolithDriftCap", DriftRules.MAX_PER_STORM, 0, DriftRules.MAX_PER_STORM, true,
            "max Red Regolith dune-drift moves per chunk per dust storm (0..16)");
    private static final ConfigValue<Integer> CAP_ASH_LAYER = SCHEMA.intRange("blocks.ashLayerCap", LayerRules.WEATHER_CAP, 0, LayerRules.WEATHER_CAP, true,
            "max Ash Layer height ash fall builds up (0..4; players can still stack to 8)");
    private static final ConfigValue<Integer> CAP_FROST_CRYSTAL = SCHEMA.intRange("blocks.frostCrystalCap", CrystalStageRules.PER_CHUNK_CAP, 0, CrystalStageRules.PER_CHUNK_CAP, true,
            "max Frost Crystal Clusters that grow per chunk when diamond dust ends (0..64)");
    private static final ConfigValue<Integer> CAP_DAWNBAND = SCHEMA.intRange("blocks.dawnbandCap", 256, 0, 256, true,
            "max Dawnband Stone per chunk that light up per flare (0..256)");
    private static final ConfigValue<Integer> CAP_GRAVITY_OVERRIDE = SCHEMA.intRange("blocks.gravityOverrideCap", BlockGravityRules.PER_CHUNK_CAP, 0, BlockGravityRules.PER_CHUNK_CAP, true,
            "max Gravity Shard Blocks + Gravity Plates per chunk (0..64)");
    private static final ConfigValue<Integer> CAP_METHANE_CHAIN = SCHEMA.intRange("blocks.methaneChainCap", MethaneRules.CHAIN_CAP, 0, MethaneRules.CHAIN_CAP, true,
            "max Methane Ice explosions per chunk per 5 seconds (0..4)");
    /**
     * The key is prefixed suit., so it groups with the other suit settings declared further down.
     */
    private static final ConfigValue<Boolean> SUIT_UNDERWATER_REBREATHER = SCHEMA.bool("suit.underwaterRebreather", true, true,
            "a full Oxygen Suit breathes from its tank under water in any dimension (the vanilla bubbles show the tank; drowning resumes once it is empty). false = vanilla drowning off Nerospace worlds");
    private static final ConfigValue<Boolean> SUIT_STATUS_MESSAGES = SCHEMA.bool("suit.statusMessages", true, true,
            "show a one-line action-bar cue when your breathing changes (breathable air, on the suit tank, holding your breath, incomplete suit, low or empty tank). false = no cues");
    /**
     * These blank finals are assigned exactly once in the static block. Java requires that before
     * class initialization completes, so any outside call to their getters sees them set.
     */
    private static final ConfigValue<Boolean> CLOCK_ENABLED;
    private static final ConfigValue<Boolean> SOLAR_CLOCK_DRIVEN;
    private static final ConfigValue<Integer> LANDING_POD_SEARCH_RADIUS;
    private static final ConfigValue<Integer> STATIONS_MAX_MEMBERS;
    private static final ConfigValue<Integer> STATIONS_MAX_MODULES;
    private static final ConfigValue<Integer> STATIONS_MIN_SPACING;
    private static final ConfigValue<Integer> STATIONS_MAX_RADIUS;
    private static final ConfigValue<Integer> STATIONS_FREE_DOCK_RADIUS;
    private static final ConfigValue<Integer> ROCKETS_MAX_CREW;
    private static final ConfigValue<Integer> ROCKETS_ASCENT_HEIGHT;
    private static final ConfigValue<Integer> ROVER_CAPACITY;
    private static final ConfigValue<Integer> ROVER_MAX_PER_PLAYER;
    private static final ConfigValue<Integer> ROVER_DRAIN_PER_TICK;
    private static final ConfigValue<Integer> ROVER_CHARGE_RATE;
    private static final ConfigValue<Integer> NYXARA_TWILIGHT_BAND_WIDTH;
    private static final ConfigValue<Boolean> PARTICLES_ENABLED;
    private static final ConfigValue<Double> PARTICLES_DUST;
    private static final ConfigValue<Double> PARTICLES_ASH;
    private static final ConfigValue<Double> PARTICLES_SPORE;
    private static final ConfigValue<Double> PARTICLES_DIAMOND_DUST;
    private static final ConfigValue<Double> PARTICLES_EMBER;
    private static final ConfigValue<Double> PARTICLES_NEBULA_MOTE;
    private static final ConfigValue<Boolean> HUD_CLOCK_DIAL;
    private static final ConfigValue<Integer> HUD_CLOCK_DIAL_SCALE;
    private static final ConfigValue<Boolean> HUD_WEATHER_LINE;
    private static final ConfigValue<Boolean> SKY_AURORA;
    private static final ConfigValue<Boolean> SKY_SHOOTING_STARS;
    private static final ConfigValue<String> SKY_QUALITY;
    private static final ConfigValue<String> SKY_BODY_STYLE;
    private static final ConfigValue<String> SHADERS_DIMENSION_COMPAT;
    private static final ConfigValue<Boolean> SHADERS_DRAW_PLANET_SKY;

    /**
     * Builds the key particles.<type>.perPlayerPerTick with a range of 0..8 and the shared
     * explanation appended to the label. For example, type dust with default 0.6 yields key
     * particles.dust.perPlayerPerTick with default 0.6. Each type passed here has a matching case
     * in particleRate(String).
     */
    private static ConfigValue<Double> particleRate(String type, double def, String what) {
        return SCHEMA.doubleRange("particles." + type + ".perPlayerPerTick",
                def, 0.0, 8.0, false, what
                + ": particles spawned around you per tick at full weather (0..8; also capped by weather.particleBudget per second). Client-side only");
    }

    /**
     * The payload size comes straight from the clamp, 1..27, so a caller never sees 0 slots.
     */
    public static int cargoPadSlots() { return CARGO_PAD_SLOTS.get(); }
    public static int cargoFuelCapacity() { return CARGO_FUEL_CAPACITY.get(); }
    public static double cargoTravelTimeMultiplier() { return CARGO_TRAVEL_TIME.get(); }
    /**
     * Converts at 20 ticks per second: the default of 30 seconds becomes 600 ticks and the maximum
     * of 600 seconds becomes 12000.
     */
    public static int cargoHoldRetryTicks() { return CARGO_HOLD_RETRY_SECONDS.get() * 20; }
    /**
     * The 60L operand makes the whole product long. The default of 30 minutes becomes 30 × 60 × 20
     * = 36000 ticks, and the maximum of 1440 minutes becomes 1,728,000.
     */
    public static long cargoHoldTimeoutTicks() { return CARGO_HOLD_TIMEOUT_MINUTES.get() * 60L * 20L; }
    /**
     * Uses 24000 ticks per in-game day: the default of 7 days becomes 168,000 ticks and the
     * maximum of 90 days becomes 2,160,000.
     */
    public static long cargoFlightRetentionTicks() { return CARGO_FLIGHT_RETENTION_DAYS.get() * 24000L; }
    public static int cargoMaxFlightsPerOwner() { return CARGO_MAX_FLIGHTS_PER_OWNER.get(); }
    public static int cargoMaxPads() { return CARGO_MAX_PADS.get(); }

    /**
     * Each economy getter returns 0 when its feature is off. A caller can treat 0 as "skip the
     * payment" without checking a separate switch.
     */
    public static int economyFirstVisitReward() { return ECONOMY_FIRST_VISIT_REWARD.get(); }
    public static int economyLaunchFee() { return ECONOMY_LAUNCH_FEE.get(); }
    public static int economyDockingFee() { return ECONOMY_DOCKING_FEE.get(); }

    public static boolean nyxStoneLightAbsorb() { return BLOCKS_NYX_STONE_LIGHT_ABSORB.get(); }
    public static boolean methaneIceBreaksBlocks() { return BLOCKS_METHANE_ICE_BREAKS_BLOCKS.get(); }
    /**
     * Each cap getter returns a value between 0 and its rules constant, because the range above
     * clamps it.
     */
    public static int sporeMossCap() { return CAP_SPORE_MOSS.get(); }
    public static int shadowLichenCap() { return CAP_SHADOW_LICHEN.get(); }
    public static int regolithDriftCap() { return CAP_REGOLITH_DRIFT.get(); }
    public static int ashLayerCap() { return CAP_ASH_LAYER.get(); }
    public static int frostCrystalCap() { return CAP_FROST_CRYSTAL.get(); }
    public static int dawnbandCap() { return CAP_DAWNBAND.get(); }
    public static int gravityOverrideCap() { return CAP_GRAVITY_OVERRIDE.get(); }
    public static int methaneChainCap() { return CAP_METHANE_CHAIN.get(); }

    public static double fuelCostMultiplier() { return FUEL_COST.get(); }

    /**
     * Reads WEATHER_ENABLED, which is declared further down. That is legal inside a method,
     * because the method body runs only after class initialization has bound the field.
     */
    public static boolean weatherEnabled() { return WEATHER_ENABLED.get(); }

    /** Keys already warned about, so each missing key logs only once. */
    private static final Set<String> MISSING_WEATHER_KEYS = ConcurrentHashMap.newKeySet();

    /**
     * Whether the named planet's weather is allowed. An unknown key is
     * logged once and leaves the weather on.
     */
    public static boolean planetWeatherEnabled(String key) {
        // The lookup takes the full key as registered, for example weather.mars.enabled, not just
        // the planet name.
        ConfigValue<?> value = SCHEMA.value(key);
        // The pattern match both tests the type and unboxes the value. A key that exists but holds
        // a number or string fails the test and falls through to the missing-key path below.
        if (value != null && value.get() instanceof Boolean b) {
            return b;
        }
        // an unknown key must be loud and let the weather run: a planet
        // whose weather never starts would be a silent bug
        if (MISSING_WEATHER_KEYS.add(key)) {
            // add returns true only for the first caller with a given key, so even concurrent
            // lookups of one unknown key log a single warning. Each distinct bad key is kept in
            // the set for the life of the process.
            NerospaceCommon.LOGGER.warn("[Nerospace] no config key {}; weather stays on", key);
        }
        return true;
    }

    /**
     * Weather frequency and duration are plain multipliers in 0.1..10, returned unscaled.
     */
    public static double weatherFrequencyMultiplier() { return WEATHER_FREQUENCY.get(); }
    public static double weatherDurationMultiplier() { return WEATHER_DURATION.get(); }
    public static int weatherParticleBudget() { return WEATHER_PARTICLE_BUDGET.get(); }
    /**
     * This value is already in ticks and is clamped to 40..12000, so no conversion happens here.
     */
    public static int emberStrikeIntervalTicks() { return WEATHER_EMBER_STRIKE_INTERVAL.get(); }

    /**
     * Like all getters here, this reads the handle on every call rather than caching a copy.
     */
    public static boolean clockEnabled() { return CLOCK_ENABLED.get(); }
    public static boolean solarClockDriven() { return SOLAR_CLOCK_DRIVEN.get(); }
    /**
     * Returns a radius between the inner and outer pod-search constants. The default is the outer
     * one, so the config can only narrow the search.
     */
    public static int landingPodSearchRadius() { return LANDING_POD_SEARCH_RADIUS.get(); }
    public static int stationsMaxMembers() { return STATIONS_MAX_MEMBERS.get(); }
    public static int stationsMinSpacing() { return STATIONS_MIN_SPACING.get(); }
    public static int stationsMaxRadius() { return STATIONS_MAX_RADIUS.get(); }
    /**
     * 0 is a valid result here; the description defines it as turning free docks off.
     */
    public static int stationsFreeDockRadius() { return STATIONS_FREE_DOCK_RADIUS.get(); }
    /**
     * Clamped to 24..256 blocks, with 96 as the default.
     */
    public static int rocketsAscentHeight() { return ROCKETS_ASCENT_HEIGHT.get(); }
    /** Seats on a crewed rocket: the first aboard pilots, the rest ride along. */
    public static int rocketsMaxCrew() { return ROCKETS_MAX_CREW.get(); }
    /** FE held by a Mars rover, and the most a player may have placed at once. */
    public static int roverCapacity() { return ROVER_CAPACITY.get(); }
    /**
     * Clamped to 1..64, so every player may place at least one rover.
     */
    public static int roverMaxPerPlayer() { return ROVER_MAX_PER_PLAYER.get(); }
    /** FE a driven rover burns per tick. 0 = free driving. */
    public static int roverDrainPerTick() { return ROVER_DRAIN_PER_TICK.get(); }
    /** FE per tick a parked rover draws from energy blocks next to it. 0 = charging off. */
    public static int roverChargeRate() { return ROVER_CHARGE_RATE.get(); }

    /**
     * The default equals the maximum of 8, so the setting can only reduce the module count.
     */
    public static int stationsMaxModules() { return STATIONS_MAX_MODULES.get(); }

    /** full width of Nyxara's habitable twilight band, in blocks. read
     *  when a world is first laid out; existing worlds keep theirs. */
    public static int nyxaraTwilightBandWidth() { return NYXARA_TWILIGHT_BAND_WIDTH.get(); }

    /**
     * particleRate below returns its rate whatever this switch says; the two values are separate
     * settings.
     */
    public static boolean particlesEnabled() { return PARTICLES_ENABLED.get(); }

    /**
     * Maps a particle type to its rate handle. The case strings are the same type names used when
     * the handles were built with the helper.
     */
    public static double particleRate(String type) {
        return switch (type) {
            case "dust" -> PARTICLES_DUST.get();
            case "ash" -> PARTICLES_ASH.get();
            case "spore" -> PARTICLES_SPORE.get();
            case "diamond_dust" -> PARTICLES_DIAMOND_DUST.get();
            case "ember" -> PARTICLES_EMBER.get();
            case "nebula_mote" -> PARTICLES_NEBULA_MOTE.get();
            // Any type not listed, including jet (whose rate has its own getter), gets 0.0
            // particles per tick rather than an exception.
            default -> 0.0;
        };
    }

    /** planet clock dial above the oxygen meter (client-side). */
    public static boolean hudClockDial() { return HUD_CLOCK_DIAL.get(); }
    /**
     * Returns only 1 or 2, because the range is 1..2.
     */
    public static int hudClockDialScale() { return HUD_CLOCK_DIAL_SCALE.get(); }

    /**
     * Unlike the earlier suit switches, these suit settings are declared after the getters. They
     * are still initialized before any getter can run from outside the class.
     */
    private static final ConfigValue<Boolean> SUIT_LEGACY_CONVERSION = SCHEMA.bool("suit.legacyConversion", true, true,
            "convert an old oxygen suit into the Pathfinder Suit the first time a player holds or wears it");
    private static final ConfigValue<Double> SUIT_ENERGY_CAPACITY = SCHEMA.doubleRange("suit.energyCapacityMultiplier", 1.0, MULT_MIN, MULT_MAX, true,
            "scales Pathfinder Suit battery sizes");
    /**
     * This is the only multiplier whose floor is 0.0 instead of MULT_MIN, so module costs can be
     * disabled completely.
     */
    private static final ConfigValue<Double> SUIT_ENERGY_USE = SCHEMA.doubleRange("suit.energyUseMultiplier", 1.0, 0.0, MULT_MAX, true,
            "scales Pathfinder Suit module energy costs (0 = free)");
    private static final ConfigValue<Boolean> SUIT_FLIGHT_ENABLED = SCHEMA.bool("suit.flight.enabled", true, true,
            "master switch for the Jump-Jet and the Flight Harness");
    /**
     * Stored as free text. Validation happens in suitFlightDimensionMode, not here.
     */
    private static final ConfigValue<String> SUIT_FLIGHT_DIMENSIONS = SCHEMA.string("suit.flight.dimensionMode", "all", true,
            "where suit flight works: all, nerospace_only, or none");
    private static final ConfigValue<String> SUIT_FLIGHT_DENYLIST = SCHEMA.string("suit.flight.dimensionDenylist", "", true,
            "extra dimension ids where suit flight is refused, separated by commas");
    /**
     * Clamped to 0.1..2.0 blocks per tick. At the default of 0.6, the boost stated in the
     * description works out to 0.96.
     */
    private static final ConfigValue<Double> SUIT_FLIGHT_MAX_SPEED = SCHEMA.doubleRange("suit.flight.maxSpeed", 0.6, 0.1, 2.0, true,
            "suit flight cruise speed in blocks per tick (boost is 1.6 times this)");
    private static final ConfigValue<Integer> SUIT_FLIGHT_COMBAT_LOCK = SCHEMA.intRange("suit.flight.combatLockTicks", 60, 0, 1200, true,
            "ticks suit flight stays off after another player hurts you");
    /**
     * Clamped to 0..20 percent, so at most a fifth of the battery is held back.
     */
    private static final ConfigValue<Integer> SUIT_FLIGHT_RESERVE = SCHEMA.intRange("suit.flight.failsafeReservePercent", 3, 0, 20, true,
            "percent of the battery kept for a controlled descent");
    private static final ConfigValue<Integer> SUIT_HOVER_BURST = SCHEMA.intRange("suit.hover.maxBurstTicks", 60, 10, 400, true,
            "how long a Jump-Jet burst can climb");
    /**
     * A double in 0..20; 0 lets the shield absorb nothing from a hit.
     */
    private static final ConfigValue<Double> SUIT_SHIELD_CAP = SCHEMA.doubleRange("suit.kineticShield.maxAbsorbPerHit", 4.0, 0.0, 20.0, true,
            "damage the Kinetic Shield can absorb from one hit");
    private static final ConfigValue<Integer> SUIT_SCANNER_RADIUS = SCHEMA.intRange("suit.scanner.radius", 32, 8, 64, true,
            "Survey Scanner radius in blocks");
    private static final ConfigValue<Integer> SUIT_SCANNER_COOLDOWN = SCHEMA.intRange("suit.scanner.cooldownTicks", 100, 20, 1200, true,
            "ticks between Survey Scanner pulses");
    private static final ConfigValue<Integer> SUIT_SOLAR_RATE = SCHEMA.intRange("suit.solarSkinRate", 2, 0, 100, true,
            "FE per tick the Solar Skin adds at solar factor 1");
    private static final ConfigValue<Integer> SUIT_FABRICATOR_RATE = SCHEMA.intRange("suit.fabricatorChargeRate", 2000, 0, 100000, true,
            "FE per tick the Suit Fabricator feeds into a worn suit");
    private static final ConfigValue<Integer> SUIT_DOCK_RATE = SCHEMA.intRange("suit.dockChargeRate", 500, 0, 100000, true,
            "FE per tick the Suit Dock feeds into a worn or docked suit");
    private static final ConfigValue<Boolean> SUIT_ENCHANTING = SCHEMA.bool("suit.allowEnchanting", true, true,
            "Pathfinder Suit pieces can be enchanted");
    /**
     * This rate is declared directly, not through the particleRate helper, and has its own getter.
     * The switch in particleRate(String) has no case for it.
     */
    private static final ConfigValue<Double> PARTICLES_JET = SCHEMA.doubleRange("particles.jet.perPlayerPerTick", 0.6, 0.0, 8.0, false,
            "jet plume particles per player per tick");
    private static final ConfigValue<Boolean> HUD_SUIT_ENERGY = SCHEMA.bool("hud.suitEnergyBar", true, false,
            "draw the suit energy bar");
    private static final ConfigValue<Boolean> HUD_SUIT_MODULES = SCHEMA.bool("hud.suitModuleIcons", true, false,
            "draw the active suit module names");
    private static final ConfigValue<Double> HUD_SUIT_SCALE = SCHEMA.doubleRange("hud.suitScale", 1.0, 0.5, 2.0, false,
            "scale of the suit HUD block");

    /**
     * These getters return their handle values unchanged; the ranges above are the only limits
     * applied.
     */
    public static boolean suitUnderwaterRebreather() { return SUIT_UNDERWATER_REBREATHER.get(); }
    public static boolean suitStatusMessages() { return SUIT_STATUS_MESSAGES.get(); }
    public static boolean suitLegacyConversion() { return SUIT_LEGACY_CONVERSION.get(); }
    public static double suitEnergyCapacityMultiplier() { return SUIT_ENERGY_CAPACITY.get(); }
    public static double suitEnergyUseMultiplier() { return SUIT_ENERGY_USE.get(); }
    public static boolean suitFlightEnabled() { return SUIT_FLIGHT_ENABLED.get(); }

    /**
     * Accepts only the three exact lower-case values. Anything else, including a different case or
     * surrounding spaces such as "None" or " all", comes back as all. A bad entry therefore leaves
     * flight allowed everywhere rather than nowhere.
     */
    public static String suitFlightDimensionMode() {
        String value = SUIT_FLIGHT_DIMENSIONS.get();
        return "none".equals(value) || "nerospace_only".equals(value) || "all".equals(value) ? value : "all";
    }

    /**
     * Returns the raw comma-separated text. No splitting, trimming or validation of the ids
     * happens here.
     */
    public static String suitFlightDimensionDenylist() { return SUIT_FLIGHT_DENYLIST.get(); }
    public static double suitFlightMaxSpeed() { return SUIT_FLIGHT_MAX_SPEED.get(); }
    public static int suitFlightCombatLockTicks() { return SUIT_FLIGHT_COMBAT_LOCK.get(); }
    public static int suitFlightReservePercent() { return SUIT_FLIGHT_RESERVE.get(); }
    public static int suitHoverMaxBurstTicks() { return SUIT_HOVER_BURST.get(); }
    public static double suitKineticShieldCap() { return SUIT_SHIELD_CAP.get(); }
    public static int suitScannerRadius() { return SUIT_SCANNER_RADIUS.get(); }
    public static int suitScannerCooldownTicks() { return SUIT_SCANNER_COOLDOWN.get(); }
    public static int suitSolarSkinRate() { return SUIT_SOLAR_RATE.get(); }
    public static int suitFabricatorChargeRate() { return SUIT_FABRICATOR_RATE.get(); }
    public static int suitDockChargeRate() { return SUIT_DOCK_RATE.get(); }
    public static boolean suitAllowEnchanting() { return SUIT_ENCHANTING.get(); }
    public static double particlesJetPerPlayerPerTick() { return PARTICLES_JET.get(); }
    public static boolean hudSuitEnergyBar() { return HUD_SUIT_ENERGY.get(); }
    public static boolean hudSuitModuleIcons() { return HUD_SUIT_MODULES.get(); }
    public static double hudSuitScale() { return HUD_SUIT_SCALE.get(); }

    /**
     * Declared next to its getter. It passes false as the flag after the default, as the other
     * client-side entries do.
     */
    private static final ConfigValue<Boolean> SUIT_SCANNER_OUTLINE = SCHEMA.bool("suit.scanner.outline", true, false,
            "outline the ores a Survey Scanner pulse marks, visible through terrain. false = glowing sparks instead. Client-side only");

    public static boolean suitScannerOutline() { return SUIT_SCANNER_OUTLINE.get(); }

    /**
     * These weather handles are declared above the static block, so they are bound before it runs.
     * The getters near the top of the class read them.
     */
    private static final ConfigValue<Boolean> WEATHER_ENABLED = SCHEMA.bool("weather.enabled", true, true,
            "planet weather (dust storms, ash fall, diamond dust, spore blooms, flares). false = clear skies everywhere");
    private static final ConfigValue<Double> WEATHER_FREQUENCY = SCHEMA.doubleRange("weather.frequencyMultiplier", 1.0, MULT_MIN, MULT_MAX, true,
            "scales how often planet weather starts (higher = more often)");
    private static final ConfigValue<Double> WEATHER_DURATION = SCHEMA.doubleRange("weather.durationMultiplier", 1.0, MULT_MIN, MULT_MAX, true,
            "scales how long planet weather lasts");
    /**
     * The default of 1000 particles per second sits within 0..4000; 0 lets a client spawn none.
     */
    private static final ConfigValue<Integer> WEATHER_PARTICLE_BUDGET = SCHEMA.intRange("weather.particleBudget", 1000, 0, 4000, true,
            "weather particles a client may spawn per second (0..4000)");
    private static final ConfigValue<Integer> WEATHER_EMBER_STRIKE_INTERVAL = SCHEMA.intRange("weather.emberStrikeIntervalTicks", 100, 40, 12000, true,
            "ticks between Cindara ember strikes near each player during strong ash fall (40..12000)");

    static {
        // per-planet weather switches, looked up by key in planetWeatherEnabled
        SCHEMA.bool("weather.greenxertz.enabled", true, true, "spore blooms on Greenxertz");
        // The handles from these per-planet switches are discarded. They are reachable only by key
        // through SCHEMA.value in planetWeatherEnabled, which is why every key follows the pattern
        // weather.<planet>.enabled.
        SCHEMA.bool("weather.mars.enabled", true, true, "dust storms on Mars");
        SCHEMA.bool("weather.cindara.enabled", true, true, "ash fall on Cindara");
        SCHEMA.bool("weather.glacira.enabled", true, true, "diamond dust on Glacira");
        SCHEMA.bool("weather.nyxara.enabled", true, true, "flares on Nyxara");
        SCHEMA.bool("weather.europa.enabled", true, true, "plume fall and radiation storms on Europa");
        SCHEMA.bool("weather.titan.enabled", true, true, "methane rain on Titan");
        // From here on, the calls assign the blank finals declared near the top. Each must be
        // assigned exactly once on this path, or the class does not compile.
        CLOCK_ENABLED = SCHEMA.bool("clock.enabled", true, true,
                "planet day/night clocks. false = every planet clock holds at noon (Greenxertz keeps its real day)");
        SOLAR_CLOCK_DRIVEN = SCHEMA.bool("solar.clockDriven", true, true,
                "solar panels on planets follow the planet's day and weather (averaging at least the old output). false = the 1.x flat double rate on every Nerospace world");
        // The range runs from the inner to the outer pod-search constant, with the outer one as
        // the default.
        LANDING_POD_SEARCH_RADIUS = SCHEMA.intRange("landing.podSearchRadius", PodSearch.OUTER_RADIUS, PodSearch.INNER_RADIUS, PodSearch.OUTER_RADIUS, true,
                "how far (blocks) an arriving rocket searches for a safe Landing Pod site (6..24)");
        // Ranges 0..StationAccess.MAX_MEMBERS; 0 allows an owner to add no members at all.
        STATIONS_MAX_MEMBERS = SCHEMA.intRange("stations.maxMembers", StationAccess.MAX_MEMBERS, 0, StationAccess.MAX_MEMBERS, true,
                "members a station owner may add (0..16)");
        STATIONS_MAX_MODULES = SCHEMA.intRange("stations.maxModules", 8, 0, 8, true,
                "modules a station may have (0..8)");
        STATIONS_MIN_SPACING = SCHEMA.intRange("stations.minSpacing", 512, 128, 4096, true,
                "least distance (blocks, on each axis) between a station placed with a charter in the station dimension and every other station centre or the origin platform (128..4096)");
        STATIONS_MAX_RADIUS = SCHEMA.intRange("stations.maxRadius", 30000, 1024, 1000000, true,
                "how far from 0,0 (blocks, on each axis) a station may be placed with a charter in the station dimension (1024..1000000)");
        STATIONS_FREE_DOCK_RADIUS = SCHEMA.intRange("stations.freeDockRadius", FreeDocks.DEFAULT_RADIUS, 0, 8192, true,
                "how close (blocks) a hand-placed Docking Ring outside every station claim must be to where a rocket last stood in the station dimension (or to the origin before its first station flight) to appear in its dock list as a free dock; 0 turns free docks off (0..8192)");
        // The floor of 1 keeps a crewed rocket seating at least its pilot; the ceiling is
        // Crew.HARD_CAP.
        ROCKETS_MAX_CREW = SCHEMA.intRange("rockets.maxCrew", Crew.DEFAULT_MAX, 1, Crew.HARD_CAP, true,
                "players a crewed rocket seats: the first aboard is the pilot, the rest are crew (1..4; cargo rockets stay uncrewed)");
        ROCKETS_ASCENT_HEIGHT = SCHEMA.intRange("rockets.ascentHeight", 96, 24, 256, true,
                "blocks a rocket climbs before it leaves for its destination; 24 is the climb before 2.4.0, and low-gravity worlds add a little on top (24..256)");
        // The rover defaults come from the RoverRules constants, and the clamps are literal bounds
        // set here.
        ROVER_CAPACITY = SCHEMA.intRange("rover.capacity", RoverRules.DEFAULT_CAPACITY, 1000, 1000000, true,
                "FE a Mars rover's battery holds (1000..1000000)");
        ROVER_MAX_PER_PLAYER = SCHEMA.intRange("rover.maxPerPlayer", RoverRules.DEFAULT_MAX_PER_PLAYER, 1, 64, true,
                "rovers one player may have placed at once, counted over loaded rovers when placing (1..64)");
        ROVER_DRAIN_PER_TICK = SCHEMA.intRange("rover.drainPerTick", RoverRules.DEFAULT_DRAIN_PER_TICK, 0, 1000, true,
                "FE a rover uses per tick while its driver holds the throttle; 0 = free driving (0..1000)");
        ROVER_CHARGE_RATE = SCHEMA.intRange("rover.chargeRate", RoverRules.DEFAULT_CHARGE_RATE, 0, 100000, true,
                "FE per tick a parked rover draws from Weldedor energy blocks next to it; 0 = no charging (0..100000)");
        // Both the bounds and the default come from FixedXBands constants, so the range cannot
        // drift from the values the band layout uses.
        NYXARA_TWILIGHT_BAND_WIDTH = SCHEMA.intRange("nyxara.twilightBandWidth", FixedXBands.DEFAULT_WIDTH, FixedXBands.MIN_WIDTH, FixedXBands.MAX_WIDTH, true,
                "full width (blocks) of Nyxara's habitable twilight band (512..16384); applies to new worlds only - an existing world keeps the width it was created with");
        PARTICLES_ENABLED = SCHEMA.bool("particles.enabled", true, false,
                "drifting planet particles around you (Mars dust, Cindara ash and embers, Greenxertz spores, Glacira diamond dust, Nyxara nebula motes). Client-side only; false = none");
        // Each call builds a particles.<type>.perPlayerPerTick key through the helper. The type
        // strings here are the ones the particleRate(String) switch matches.
        PARTICLES_DUST = particleRate("dust", 0.6, "Mars dust");
        PARTICLES_ASH = particleRate("ash", 0.5, "Cindara ash");
        PARTICLES_SPORE = particleRate("spore", 0.4, "Greenxertz spores");
        PARTICLES_DIAMOND_DUST = particleRate("diamond_dust", 0.8, "Glacira diamond dust");
        PARTICLES_EMBER = particleRate("ember", 0.2, "Cindara embers near lava and magma");
        PARTICLES_NEBULA_MOTE = particleRate("nebula_mote", 0.3, "Nyxara nebula motes");
        HUD_CLOCK_DIAL = SCHEMA.bool("hud.clockDial", true, false,
                "show the planet clock dial above the oxygen gauge on planets with a day cycle. Client-side only");
        // Holds an int, not a boolean, so the dial size can be stepped between its two allowed
        // values.
        HUD_CLOCK_DIAL_SCALE = SCHEMA.intRange("hud.clockDialScale", 1, 1, 2, false,
                "clock dial size: 1 = 16 px, 2 = 32 px. Client-side only");
        HUD_WEATHER_LINE = SCHEMA.bool("hud.weatherLine", true, false,
                "show the current planet weather and its intensity above the oxygen gauge. Client-side only");
        SKY_AURORA = SCHEMA.bool("sky.aurora", true, false,
                "draw aurora curtains in planet skies (Glacira, Nyxara's nightside, Mars after a dust storm, the Greenxertz spore shimmer). Client-side only; false = none");
        SKY_SHOOTING_STARS = SCHEMA.bool("sky.shootingStars", true, false,
                "draw shooting stars in planet skies. Client-side only; false = none");
        // Free text; skyLite interprets it. Any value other than a form of lite means the full
        // sky.
        SKY_QUALITY = SCHEMA.string("sky.quality", "full", false,
                "planet sky detail: full, or lite (half the aurora layers and segments, no cloud deck, slightly smaller stars) for low-end GPUs. Client-side only");
        // Returned raw by skyBodyStyle, with no check against globe or square here.
        SKY_BODY_STYLE = SCHEMA.string("sky.bodyStyle", "globe", false,
                "how suns, moons and planets are drawn in planet skies: globe (shaded spheres), or square (flat, detailed squares in the vanilla style). Client-side only; applies straight away");
        // Returned raw by shadersDimensionCompat, with no normalisation of case or spaces.
        SHADERS_DIMENSION_COMPAT = SCHEMA.string("shaders.dimensionCompat", "auto", false,
                "with a shader pack: auto asks the pack for its End look on every Nerospace world but Greenxertz, so they do not get a blue sky and the pack's clouds; off leaves the pack's own choice. A pack that supports a Nerospace world itself always wins. Client-side only");
        SHADERS_DRAW_PLANET_SKY = SCHEMA.bool("shaders.drawPlanetSky", true, false,
                "with a shader pack: draw the Nerospace planets, moons and stars through the pack's sky; false leaves the sky to the pack. Client-side only");
    }

    /**
     * Like the other HUD and sky getters, this returns a setting registered with the client-side
     * flag value, false.
     */
    public static boolean hudWeatherLine() { return HUD_WEATHER_LINE.get(); }

    public static boolean skyAurora() { return SKY_AURORA.get(); }
    public static boolean skyShootingStars() { return SKY_SHOOTING_STARS.get(); }

    /** how suns, moons and the planets in skies are drawn (client-side).
     *  "square" draws them as flat squares instead of as globes. */
    public static String skyBodyStyle() { return SKY_BODY_STYLE.get(); }

    /** With a shader pack: "auto" asks the pack for its End look on
     *  Nerospace worlds; "off" leaves the pack's choice. Client-side. */
    public static String shadersDimensionCompat() { return SHADERS_DIMENSION_COMPAT.get(); }

    /** With a shader pack: draw the Nerospace planets, moons and stars
     *  through the pack's sky. false = the pack's own sky and no Nerospace
     *  bodies. Client-side. */
    public static boolean shadersDrawPlanetSky() { return SHADERS_DRAW_PLANET_SKY.get(); }

    /** sky quality is a string in the config; "lite" (any case, trimmed) selects the lite sky. */
    public static boolean skyLite() { return isLite(SKY_QUALITY.get()); }
    /**
     * Null gives false. The value is trimmed and compared ignoring case, so " Lite " selects the
     * lite sky, while any other value, including a typo, means full.
     */
    public static boolean isLite(String value) { return value != null && "lite".equalsIgnoreCase(value.trim()); }
    
    /** The live schema (registered on load). */
    public static ConfigSchema schema() { return SCHEMA; }

    /**
     * Reads the opt-out switch directly; its default is true.
     */
    public static boolean isTelemetryEnabled() { return TELEMETRY.get(); }

    /**
     * These multipliers come back raw in 0.1..10. Applying them is up to scale, scaleInterval or
     * the caller.
     */
    public static double energyRateMultiplier() { return ENERGY_RATE.get(); }
    public static double oxygenDrainMultiplier() { return OXYGEN_DRAIN.get(); }
    public static double oxygenCapacityMultiplier() { return OXYGEN_CAPACITY.get(); }
    public static double machineSpeedMultiplier() { return MACHINE_SPEED.get(); }
    public static double gravityMultiplier() { return GRAVITY.get(); }

    /**
     * Returns a side length between 4 and 64 blocks.
     */
    public static int quarryMaxSide() { return QUARRY_MAX_SIDE.get(); }
    public static int quarryFrameDecayTicks() { return QUARRY_FRAME_DECAY_TICKS.get(); }
    /**
     * Each of these switches is read live from its handle on every call.
     */
    public static boolean alienRaidsEnabled() { return ALIEN_RAIDS.get(); }
    public static boolean terraformerForceLoadEnabled() { return TERRAFORMER_FORCE_LOAD.get(); }
    public static boolean linkModuleEnabled() { return LINK_MODULE.get(); }
    public static boolean welcomeMessageEnabled() { return WELCOME_MESSAGE.get(); }

    /**
     * Divides rather than multiplies, because a higher speed must shorten the interval: base 100
     * at speed 2.0 gives 50, and at speed 0.1 gives 1000. The 0.01 floor on the divisor keeps a
     * zero or negative speed from dividing by zero, so base 100 at speed 0 gives 10000. The outer
     * max keeps the result at least 1 tick: base 1 at speed 10 rounds 0.1 down to 0 and returns 1.
     */
    public static int scaleInterval(int baseTicks, double speedMultiplier) {
        return Math.max(1, (int) Math.round(baseTicks / Math.max(0.01, speedMultiplier)));
    }

    /**
     * Math.round rounds halves up: 250 × 1.5 = 375, and 3 × 0.5 = 1.5, which becomes 2. The max
     * keeps the result at 1 or more, so a zero or negative base or multiplier still yields 1, not
     * 0.
     */
    public static int scale(int base, double multiplier) {
        return Math.max(1, (int) Math.round(base * multiplier));
    }

    /**
     * volatile makes a write from one thread visible to the others. The check and the set happen
     * together inside the synchronized load method.
     */
    private static volatile boolean loaded;

    /** Load + register with Core. Idempotent. */
    public static synchronized void load() {
        // Repeat calls return here, so the schema is handed to the manager at most once.
        if (loaded) {
            return;
        }
        // The flag is set before registering, so if register throws, later calls return here
        // without trying again.
        loaded = true;
        // Registers the schema with every key already defined, because class initialization,
        // including the static block, finished before this method could run.
        ConfigManager.register(SCHEMA);
    }
}

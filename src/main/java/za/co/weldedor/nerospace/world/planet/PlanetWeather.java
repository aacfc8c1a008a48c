package za.co.weldedor.nerospace.world.planet;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.PlanetWeatherPayload;
import za.co.weldedor.nerospace.suit.SuitModules;
import za.co.weldedor.nerospace.world.OxygenManager;

/**
 * The per-planet weather service, read by the hazards, the solar factor and the
 * client sync.
 *
 * <p>Weather is a property of the PLANET: every position in a planet's
 * dimension sees the same event, stepped once per second by
 * {@link #tick(MinecraftServer)}.
 */
public final class PlanetWeather {
    /** Re-sync all players every 5 s while a storm is live. */
    private static final int ACTIVE_SYNC_TICKS = 100;
    /** How often spore-bloom nausea is applied. */
    private static final int SPORE_NAUSEA_PERIOD = 200;
    /**
     * Nausea lasts 100 ticks and is reapplied every 200, so it holds for 5 s, then lapses for 5 s.
     */
    private static final int SPORE_NAUSEA_TICKS = 100;

    /**
     * Per-world weather state, weakly keyed on the ServerLevel so a world the
     * server drops falls out of the map. Synchronized so concurrent access never
     * tears the map.
     */
    private static final Map<ServerLevel, PlanetWeatherState> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private PlanetWeather() {
    }

    private static PlanetWeatherState state(ServerLevel level) {
        // First access loads or creates the level's saved state; later calls reuse the cached
        // instance while the level stays referenced.
        return STATES.computeIfAbsent(level, PlanetWeatherState::get);
    }

    /** The parameters for a planet's primary event, after config multipliers. */
    public static WeatherParams params(PlanetDefinition planet) {
        return scaled(planet.weather());
    }

    private static WeatherParams scaled(WeatherParams params) {
        // Config multipliers are read on every call rather than cached here.
        return params.scaled(
                NerospaceConfig.weatherFrequencyMultiplier(),
                NerospaceConfig.weatherDurationMultiplier());
    }

    // ─── The 1 Hz scheduler ─────────────────────────────────────────────────

    /** Advances every planet's weather machine and syncs state changes to clients. */
    public static void tick(MinecraftServer server) {
        for (PlanetDefinition planet : Planets.ALL) {
            // Planets whose primary weather is off are skipped entirely, even if they define a
            // secondary event.
            if (!planet.weather().hasWeather()) {
                continue;
            }
            ServerLevel level = server.getLevel(planet.dimension());
            if (level == null) {
                continue;
            }
            long time = level.getGameTime();
            PlanetWeatherState state = state(level);
            WeatherMachine m = state.machine;

            // One step per 20 game ticks gives the 1 Hz machine. Stepping runs with or without
            // players, so weather keeps advancing in an empty loaded world.
            if (time % WeatherMachine.STEP_TICKS == 0) {
                stepLevel(level, planet, state);
            }

            // Periodic sync and spore effects only matter with players present.
            if (level.players().isEmpty()) {
                continue;
            }
            // 100 ticks is 5 s between full re-syncs during an event; transitions sync at once
            // from stepLevel.
            if (m.active() && time % ACTIVE_SYNC_TICKS == 0) {
                syncLevel(level);
            }
            if (m.active() && m.event == WeatherEvent.SPORE_BLOOM && time % SPORE_NAUSEA_PERIOD == 0) {
                applySporeNausea(level);
            }
        }
    }

    private static void stepLevel(ServerLevel level, PlanetDefinition planet, PlanetWeatherState state) {
        WeatherMachine m = state.machine;
        WeatherEvent before = m.event;
        // Same condition as enabledFor(); keep the two in step.
        boolean enabled = NerospaceConfig.weatherEnabled()
                && NerospaceConfig.planetWeatherEnabled(planet.weatherConfigKey());
        WeatherParams secondary = planet.secondaryWeather();
        // With a secondary event, the start gate is asked per event and phase.
        double phase = PlanetClock.phase(level);
        WeatherMachine.Change change = WeatherPickRules.step(m, params(planet),
                scaled(secondary), enabled,
                secondary.hasWeather()
                        ? event -> planet.weatherMayStart(event, phase)
                        : event -> planet.weatherMayStart(phase),
                () -> level.getRandom().nextDouble());
        // With no transition, a live event still gets its per-second effect. It is also marked
        // dirty so the evolving state is saved; clients see it only through the periodic sync.
        if (change == WeatherMachine.Change.NONE) {
            if (m.active()) {
                WeatherEffects.Registry.get(m.event).onSecond(level, m);
                state.markChanged();
            }
            return;
        }
        state.markChanged();
        switch (change) {
            case STARTED -> WeatherEffects.Registry.get(m.event).onStart(level, m);
            // onEnd gets the event from before the step, since the machine's event may no longer
            // be the one that ended.
            case ENDED -> WeatherEffects.Registry.get(before).onEnd(level, before);
            default -> WeatherEffects.Registry.get(m.event).onSecond(level, m);
        }
        syncLevel(level);
    }

    private static void applySporeNausea(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || player.getAbilities().instabuild
                    // only sealed players are spared, not merely sheltered ones
                    || OxygenManager.isSealedFromAtmosphere(level, player)
                    || SuitModules.sporeFiltered(player)) {
                continue;
            }
            // Ambient, particles hidden, amplifier 0.
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, SPORE_NAUSEA_TICKS, 0, true, false));
        }
    }

    // ─── The service read side ──────────────────────────────────────────────

    /** The live machine, or null for a planet that never has weather (clear by definition). */
    @Nullable
    public static WeatherMachine current(ServerLevel level) {
        PlanetDefinition planet = Planets.get(level.dimension());
        // A non-planet dimension, or a planet without primary weather, never creates saved state
        // here.
        return planet != null && planet.weather().hasWeather() ? state(level).machine : null;
    }

    public static WeatherEvent event(ServerLevel level) {
        WeatherMachine m = current(level);
        // An inactive machine reads as NONE even if its event field still holds a value.
        return m != null && m.active() ? m.event : WeatherEvent.NONE;
    }

    /** The live event's intensity, 0 when clear. */
    public static float intensity(ServerLevel level) {
        WeatherMachine m = current(level);
        return m != null && m.active() ? m.intensity : 0f;
    }

    /**
     * Whether the current weather adds radiation at this position: a dust storm
     * or an applicable flare, for an exposed unsealed position.
     */
    public static boolean raisesRadiation(ServerLevel level, BlockPos pos) {
        WeatherEvent event = event(level);
        // The cheap event check comes before any chunk or heightmap lookup.
        if (event != WeatherEvent.DUST_STORM && event != WeatherEvent.FLARE) {
            return false;
        }
        if (!exposedUnsealed(level, pos)) {
            return false;
        }
        // A dust storm raises radiation at every exposed position; a flare does so only where
        // flareApplies accepts the biome.
        return event == WeatherEvent.DUST_STORM
                || RadiationRules.flareApplies(event, PlanetHazards.biomeId(level, pos), true);
    }

    /** The weather/exposure predicate: open sky at/near the surface, not breathable. */
    public static boolean exposedUnsealed(ServerLevel level, BlockPos pos) {
        // An unloaded chunk counts as not exposed and is not loaded by this check.
        if (!level.hasChunkAt(pos)) {
            return false;
        }
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
        // MOTION_BLOCKING gives the Y just above the top blocking block. With the top block at Y
        // 63 the height is 64, so Y 63 and up count as surface.
        return pos.getY() >= surface - 1 && !OxygenManager.isBreathableAt(level, pos);
    }

    // ─── Solar factor ───────────────────────────────────────────────────────

    /** The solar factor: dust storms dim it by up to 80 % with their intensity. */
    public static double solarFactor(Level level) {
        if (level instanceof ServerLevel server) {
            WeatherMachine m = current(server);
            if (m != null && m.active()) {
                // Intensity 0.5 gives 0.6, and intensity 1 gives 0.2. Any other live event leaves
                // 1.0, and client-side levels always read 1.0.
                return m.event == WeatherEvent.DUST_STORM ? 1.0 - 0.8 * m.intensity : 1.0;
            }
        }
        return 1.0;
    }

    // ─── Admin commands ─────────────────────────────────────────────────────

    /** Forces the planet's primary event now (false when the planet has no weather). */
    public static boolean start(ServerLevel level, float intensity) {
        PlanetDefinition planet = Planets.get(level.dimension());
        if (planet == null || !planet.weather().hasWeather()) {
            return false;
        }
        PlanetWeatherState state = state(level);
        WeatherParams p = params(planet);
        // The event runs for the full scaled maximum duration, at the intensity as passed.
        state.machine.forceStart(p, intensity, p.maxDurationTicks(), level.getRandom().nextLong());
        state.markChanged();
        WeatherEffects.Registry.get(state.machine.event).onStart(level, state.machine);
        syncLevel(level);
        return true;
    }

    /**
     * Forces the primary event at full intensity straight to its peak, skipping
     * the build-up.
     */
    public static boolean startAtPeak(ServerLevel level) {
        PlanetDefinition planet = Planets.get(level.dimension());
        if (planet == null || !planet.weather().hasWeather()) {
            return false;
        }
        PlanetWeatherState state = state(level);
        WeatherParams p = params(planet);
        state.machine.forceStart(p, 1f, p.maxDurationTicks(), level.getRandom().nextLong());
        // Called after forceStart has set up the new event, so the jump to peak applies to it.
        state.machine.reachPeak();
        state.markChanged();
        WeatherEffects.Registry.get(state.machine.event).onStart(level, state.machine);
        syncLevel(level);
        return true;
    }

    /** Forces the planet's SECONDARY event at full intensity straight to its peak. */
    public static boolean startSecondaryAtPeak(ServerLevel level) {
        PlanetDefinition planet = Planets.get(level.dimension());
        if (planet == null || !planet.secondaryWeather().hasWeather()) {
            return false;
        }
        PlanetWeatherState state = state(level);
        // The secondary event takes the same config multipliers as the primary.
        WeatherParams p = scaled(planet.secondaryWeather());
        state.machine.forceStart(p, 1f, p.maxDurationTicks(), level.getRandom().nextLong());
        state.machine.reachPeak();
        state.markChanged();
        WeatherEffects.Registry.get(state.machine.event).onStart(level, state.machine);
        syncLevel(level);
        return true;
    }

    /** Whether weather is enabled for this planet in the config. */
    public static boolean enabledFor(PlanetDefinition planet) {
        return NerospaceConfig.weatherEnabled()
                && NerospaceConfig.planetWeatherEnabled(planet.weatherConfigKey());
    }

    /**
     * Clears the planet's weather, running the event's own onEnd when one was
     * active.
     */
    public static boolean clear(ServerLevel level) {
        PlanetDefinition planet = Planets.get(level.dimension());
        if (planet == null || !planet.weather().hasWeather()) {
            return false;
        }
        PlanetWeatherState state = state(level);
        WeatherEvent before = state.machine.event;
        // Both are captured before forceClear, which can change the event and the active flag.
        boolean wasActive = state.machine.active();
        state.machine.forceClear(params(planet));
        state.markChanged();
        if (wasActive) {
            WeatherEffects.Registry.get(before).onEnd(level, before);
        }
        syncLevel(level);
        return true;
    }

    // ─── Network ────────────────────────────────────────────────────────────

    public static PlanetWeatherPayload snapshot(ServerLevel level) {
        WeatherMachine m = current(level);
        if (m != null && m.active()) {
            // Event and state travel as ordinals in a byte, so reordering either enum changes what
            // clients decode.
            return new PlanetWeatherPayload(level.dimension().identifier(),
                    (byte) m.event.ordinal(), (byte) m.state.ordinal(), m.intensity, m.seed);
        }
        return PlanetWeatherPayload.clear(level.dimension().identifier());
    }

    public static void syncTo(ServerPlayer player) {
        ModNetwork.sendToPlayer(player, snapshot(player.level()));
    }

    public static void syncLevel(ServerLevel level) {
        if (level.players().isEmpty()) {
            return;
        }
        // One snapshot is built and sent to every player in the level.
        PlanetWeatherPayload payload = snapshot(level);
        for (ServerPlayer player : level.players()) {
            ModNetwork.sendToPlayer(player, payload);
        }
    }
}

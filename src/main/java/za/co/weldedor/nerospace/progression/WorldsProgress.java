package za.co.weldedor.nerospace.progression;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.event.ThresholdEvents;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.nerospace.api.PlanetVisitEvents;
import za.co.weldedor.nerospace.world.planet.PlanetClock;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * Turns physical actions across the eight planets into gate opens and threshold crossings: visits
 * and counts report through {@link ThresholdEvents}, single actions open a player gate directly,
 * and the surface weather trial is a per-tick watcher.
 */
public final class WorldsProgress {
    // --- Threshold channels ---
    /** A planet was visited. */
    public static final Identifier PLANET_FIRST_VISIT = ns("planet_first_visit");
    /** The surface "weather trial": stay exposed for {@link WeatherSurvivalRules#SURVIVE_TICKS}. */
    public static final Identifier WEATHER_SURVIVED = ns("weather_survived");
    /** A station module was placed. */
    public static final Identifier STATION_MODULE_BUILT = ns("station_module_built");
    /** A launch with two or more players aboard. */
    public static final Identifier ROCKET_CREW_LAUNCH = ns("rocket_crew_launch");

    // --- Gates ---
    /** Hook gate: delivers the Worlds briefing through {@code QuestHooks}. */
    public static final Identifier WORLDS_BRIEFING = ns("hook/worlds_briefing");
    /** Opened by {@link #launched} for the first player aboard. */
    public static final Identifier FIRST_LAUNCH_GATE = ns("first_launch");
    /** A launch with two or more seated players: opened by {@link #launched} for everyone aboard.
        Distinct from {@link #ROCKET_CREW_LAUNCH}, which carries a count payload rather than a bare
        "has this ever happened". */
    public static final Identifier CREW_LAUNCH_GATE = ns("crew_launch");
    /** Opened by {@link #roverDriven} for the driver. */
    public static final Identifier ROVER_DRIVEN_GATE = ns("rover_driven");
    /** A station module is placed by this player specifically: opened by
        {@link #stationModuleBuiltBy}. Distinct from {@link #STATION_MODULE_BUILT}, which reports a
        count rather than attributing the placement to the builder. */
    public static final Identifier STATION_MODULE_GATE = ns("station_module");
    /** All eight worlds weathered: opened by {@link #tick} once every world's weather step is done. */
    public static final Identifier WEATHERED_ALL_GATE = ns("worlds/weathered_all");

    private static Identifier ns(String path) {
        return Identifier.fromNamespaceAndPath("nerospace", path);
    }

    /** A world's step gate: {@code worlds/<planet>/<step>}. */
    public static Identifier gate(String planet, String step) {
        // For example, gate("mars", "weather") gives nerospace:worlds/mars/weather. tick and
        // tickWeather build their step gates this way.
        return ns("worlds/" + planet + "/" + step);
    }

    /** The eight Worlds planet langIds. */
    public static final List<String> WORLDS = List.of(
            "luna", "mars", "cindara", "glacira", "greenxertz", "nyxara", "europa", "titan");

    private WorldsProgress() {}

    public static void init() {
        PlanetVisitEvents.onVisit(visit -> {
            // The visit sequence stands in for the count, never below one.
            MinecraftServer server = visit.player().level().getServer();
            // The threshold is 1, so every visit fires a crossing, even with no server.
            long count = server == null ? 1L
                    : Math.max(1L, PlanetVisitState.get(server).sequence());
            fire(PLANET_FIRST_VISIT, visit.planet().asString(), count, 1L);
        });
    }

    /** Two or more seated players make it a crew launch. */
    public static void crewLaunch(int crew) {
        // Solo launches fire nothing. The threshold of 2 matches the crew minimum.
        if (crew >= 2) fire(ROCKET_CREW_LAUNCH, "crew", crew, 2L);
    }

    /**
     * Opens {@link #FIRST_LAUNCH_GATE} for the first player aboard, and {@link #CREW_LAUNCH_GATE}
     * for everyone aboard when two or more players were.
     */
    public static void launched(List<ServerPlayer> crew) {
        // A null or empty crew opens nothing. Index 0 counts as the first player aboard, so list
        // order matters.
        if (crew == null || crew.isEmpty()) return;
        ProgressionGates.open(crew.get(0), FIRST_LAUNCH_GATE);
        if (crew.size() >= 2) {
            for (ServerPlayer seated : crew) ProgressionGates.open(seated, CREW_LAUNCH_GATE);
        }
    }

    /** Opens {@link #ROVER_DRIVEN_GATE} for the driver. */
    public static void roverDriven(ServerPlayer driver) {
        if (driver != null) ProgressionGates.open(driver, ROVER_DRIVEN_GATE);
    }

    /** Opens {@link #STATION_MODULE_GATE} for the player who placed the module. */
    public static void stationModuleBuiltBy(@Nullable ServerPlayer builder) {
        if (builder != null) ProgressionGates.open(builder, STATION_MODULE_GATE);
    }

    /** A station module was placed somewhere; the count is scoped by {@code kindId}. */
    public static void stationModuleBuilt(String kindId, int moduleCount) {
        // The scope carries the module kind, so each kind counts apart. With a threshold of 1,
        // every placement crosses.
        fire(STATION_MODULE_BUILT, "module/" + kindId, moduleCount, 1L);
    }

    private static void fire(Identifier channel, String scope, long value, long threshold) {
        ThresholdEvents.fire("nerospace", new ThresholdEvents.ThresholdCrossing(
                channel, scope, value, threshold, true));
    }

    /**
     * Syncs this player's Worlds gates against the current dimension and weather. Off a Worlds
     * planet, any running weather exposure is dropped.
     */
    public static void tick(ServerPlayer player, int terraformStage) {
        ServerLevel level = player.level();
        PlanetDefinition planet = Planets.get(level.dimension());
        // Off the Worlds planets exposure is dropped, so a streak cannot resume after the player
        // returns.
        if (planet == null || !WORLDS.contains(planet.langId())) {
            EXPOSURE.remove(player);
            return;
        }
        // The langId is the path segment for both the star-guide step and the gate.
        String p = planet.langId();
        if (terraformStage >= 1) {
            // Any terraform stage completes this world's terraform step.
            StarGuideGrants.grant(player, "worlds/" + p + "/terraform");
            ProgressionGates.open(player, gate(p, "terraform"));
        }
        tickWeather(player, level, p);
        // The isOpen check comes first, so the eight-world scan stops once the gate is open.
        if (!ProgressionGates.isOpen(player, WEATHERED_ALL_GATE) && weatheredAll(player)) {
            ProgressionGates.open(player, WEATHERED_ALL_GATE);
        }
    }

    /** The surface weather trial's only state: when exposure began, and in which dimension. */
    private record Exposure(ResourceKey<Level> dimension, long since) {}
    /**
     * Weak keys let entries for discarded players be collected. WeakHashMap is not synchronized,
     * so all access must stay on one thread.
     */
    private static final Map<ServerPlayer, Exposure> EXPOSURE = new WeakHashMap<>();

    /** Advances the surface exposure watcher: alive, under open sky during this planet's weather
        event (or Luna night), the streak runs; anything else resets it. After
        {@link WeatherSurvivalRules#SURVIVE_TICKS} in the same dimension the step is granted, the
        gate opened and the threshold fired. */
    private static void tickWeather(ServerPlayer player, ServerLevel level,
            String planet) {
        String path = "worlds/" + planet + "/weather";
        // A finished weather step ends the trial for this world, and no exposure is kept for it.
        if (StarGuideGrants.isDone(player, path)) {
            EXPOSURE.remove(player);
            return;
        }
        // A dead player breaks the streak. The sky is tested from the block above the player's
        // position.
        boolean active = player.isAlive() && WeatherSurvivalRules.trialActive(
                PlanetWeather.event(level),
                "luna".equals(planet),
                PlanetClock.daylight(level),
                level.canSeeSky(player.blockPosition().above()));
        if (!active) {
            EXPOSURE.remove(player);
            return;
        }
        long now = level.getGameTime();
        Exposure e = EXPOSURE.get(player);
        // The first active tick, or a change of dimension, starts a new streak at the current game
        // time.
        if (e == null || !e.dimension().equals(level.dimension())) {
            EXPOSURE.put(player, new Exposure(level.dimension(), now));
        } else if (WeatherSurvivalRules.survived(e.since(), now)) {
            // The entry is cleared on success so it does not linger.
            EXPOSURE.remove(player);
            StarGuideGrants.grant(player, path);
            ProgressionGates.open(player, gate(planet, "weather"));
            // Planets.get cannot be null here, since tick already returned for non-planet
            // dimensions. The scope is the planet id, not the langId.
            fire(WEATHER_SURVIVED, Planets.get(level.dimension()).id().asString(), 1L, 1L);
        }
    }

    /** True once every world's {@code worlds/<world>/weather} step is done. */
    private static boolean weatheredAll(ServerPlayer player) {
        // All eight worlds must be done. The order of WORLDS does not matter.
        for (String world : WORLDS) {
            if (!StarGuideGrants.isDone(player, "worlds/" + world + "/weather")) return false;
        }
        return true;
    }

    /**
     * The Worlds briefing (delivered for {@link #WORLDS_BRIEFING}): points at the star-guide step
     * most relevant to where this player is.
     *
     * <p>Order: if here is a Worlds planet with an unfinished step, that world's own first open
     * step; otherwise the first open step of whichever Worlds chapter comes first in the guide.
     * {@link #firstOpen} skips {@code hidden} steps the same way
     * {@code QuestHooks.revealNextStep} does.
     */
    public static void briefing(ServerPlayer player) {
        PlanetDefinition here = Planets.get(player.level().dimension());
        StarGuide.Step next = null;
        StarGuide.Chapter in = null;
        for (StarGuide.Chapter chapter : StarGuide.CHAPTERS) {
            // Only worlds_ chapters count. A chapter matches a planet by the id worlds_<langId>.
            if (!chapter.id().startsWith("worlds_")) continue;
            StarGuide.Step candidate = firstOpen(player, chapter);
            if (candidate == null) continue;
            boolean local = here != null && chapter.id().equals("worlds_" + here.langId());
            // The first open chapter is kept as the fallback, and a local one overrides it and
            // stops the scan. For example, on Mars with open steps in worlds_luna and worlds_mars,
            // Mars wins.
            if (next == null || local) {
                next = candidate;
                in = chapter;
                if (local) break;
            }
        }
        Component tag = Component.literal("[Nerospace] ").withStyle(ChatFormatting.LIGHT_PURPLE);
        // No Worlds chapter has an open step, so completion is reported instead.
        if (next == null || in == null) {
            player.sendSystemMessage(Component.empty()
                    .append(tag)
                    .append(Component.translatable("message.nerospace.hook.worlds_complete")
                            .withStyle(ChatFormatting.GRAY)));
            return;
        }
        player.sendSystemMessage(Component.empty()
                .append(tag)
                .append(Component.translatable("message.nerospace.hook.star_guide_hint",
                        Component.translatable(in.titleKey()).withStyle(ChatFormatting.AQUA),
                        Component.translatable(next.titleKey()).withStyle(ChatFormatting.AQUA))
                        .withStyle(ChatFormatting.GRAY)));
        player.sendSystemMessage(Component.translatable(next.textKey()).withStyle(ChatFormatting.GRAY));
    }

    /**
     * Returns null when every visible step is done or the chapter has only hidden steps.
     */
    private static @Nullable StarGuide.Step firstOpen(ServerPlayer player, StarGuide.Chapter chapter) {
        for (StarGuide.Step step : chapter.steps()) {
            if (step.hidden() || StarGuideProgress.isComplete(player, step)) continue;
            return step;
        }
        return null;
    }
}

/*
 * Builds the Brigadier trees operators use to read and change a planet's day clock and weather,
 * plus a gallery branch that applies named sky presets. build() returns the clock and weather tree
 * under a nerospace literal, and gallerySky() returns a sky literal for a caller to attach
 * elsewhere. Every executor is wrapped by run(), which turns a RuntimeException into a failure
 * message, a telemetry capture and an error log, and returns 0. Most handlers first resolve the
 * planet word through level() and return 0 if that fails. They then call PlanetClock or
 * PlanetWeather and report through translatable messages, returning 1 on success and 0 on failure.
 */
package za.co.weldedor.nerospace.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.Destinations;
import za.co.weldedor.nerospace.telemetry.NerospaceTelemetry;
import za.co.weldedor.nerospace.world.planet.ClockSource;
import za.co.weldedor.nerospace.world.planet.PlanetClock;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherMachine;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.NyxaraBand;

/**
 * Server-side planet maintenance commands ({@code /nerospace clock|weather}).
 *
 * <p>These commands drive a planet's live simulation: read, set, freeze or thaw its
 * {@linkplain PlanetClock day phase}, and read, start or clear its
 * {@linkplain PlanetWeather weather}. A planet argument accepts any planet in
 * {@link Planets#ALL}.
 *
 * <p>Permission: the {@code clock} and {@code weather} branches are gated by
 * {@link Commands#LEVEL_GAMEMASTERS}. Clock sets and weather changes are logged at INFO.
 */
public final class PlanetCommands {
    /**
     * Static holder only; the private constructor means no instance is ever made.
     */
    private PlanetCommands() {}

    /**
     * Package-private so a caller can register it. The bare planet argument and its get literal
     * both run clockGet, and the same holds for weather. Brigadier enforces the numeric ranges
     * before any handler runs: phase must lie in 0 to 1 and intensity in 0.4 to 1.0. A plain start
     * with no intensity passes 1.0, the top of that range.
     */
    static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("nerospace")
                .then(Commands.literal("clock")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("planet", StringArgumentType.word())
                                .suggests(PlanetCommands::suggestPlanets)
                                .executes(ctx -> run(ctx, "clock get", () -> clockGet(ctx)))
                                .then(Commands.literal("get")
                                        .executes(ctx -> run(ctx, "clock get", () -> clockGet(ctx))))
                                .then(Commands.literal("set")
                                        .then(Commands.argument("phase",
                                                        DoubleArgumentType.doubleArg(0, 1))
                                                .executes(ctx -> run(ctx, "clock set", () -> clockSet(ctx)))))
                                .then(Commands.literal("freeze")
                                        .executes(ctx -> run(ctx, "clock freeze", () -> clockFreeze(ctx, true))))
                                .then(Commands.literal("thaw")
                                        .executes(ctx -> run(ctx, "clock thaw", () -> clockFreeze(ctx, false))))))
                .then(Commands.literal("weather")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("planet", StringArgumentType.word())
                                .suggests(PlanetCommands::suggestPlanets)
                                .executes(ctx -> run(ctx, "weather get", () -> weatherGet(ctx)))
                                .then(Commands.literal("get")
                                        .executes(ctx -> run(ctx, "weather get", () -> weatherGet(ctx))))
                                .then(Commands.literal("start")
                                        .executes(ctx -> run(ctx, "weather start", () -> weatherStart(ctx, 1.0F)))
                                        .then(Commands.argument("intensity",
                                                        FloatArgumentType.floatArg(0.4F, 1.0F))
                                                .executes(ctx -> run(ctx, "weather start",
                                                        () -> weatherStart(ctx,
                                                                FloatArgumentType.getFloat(ctx, "intensity"))))))
                                .then(Commands.literal("clear")
                                        .executes(ctx -> run(ctx, "weather clear", () -> weatherClear(ctx))))));
    }

    // --- argument resolution -------------------------------------------------------------

    /** Tab-suggests the planets that are available on this server. */
    private static CompletableFuture<Suggestions> suggestPlanets(CommandContext<CommandSourceStack> ctx,
                                                                 SuggestionsBuilder builder) {
        // Only suggestions are filtered by isAvailable; level() does not apply this filter, so a
        // name typed by hand that is missing from the list can still resolve.
        MinecraftServer server = ctx.getSource().getServer();
        return SharedSuggestionProvider.suggest(Planets.ALL.stream()
                .filter(p -> p.isAvailable(server))
                .map(PlanetDefinition::langId), builder);
    }

    /**
     * Resolves the {@code planet} argument to its loaded server level, or fails with a
     * translatable message (unknown planet / planet not loaded) and returns {@code null}.
     */
    private static ServerLevel level(CommandContext<CommandSourceStack> ctx) {
        // The typed word is compared with equals against each langId, so matching is
        // case-sensitive. If two definitions shared a langId, findFirst would pick the first in
        // Planets.ALL order.
        String name = StringArgumentType.getString(ctx, "planet");
        PlanetDefinition planet = Planets.ALL.stream()
                .filter(p -> p.langId().equals(name))
                .findFirst()
                .orElse(null);
        if (planet == null) {
            ctx.getSource().sendFailure(Component.translatable("command.nerospace.planet.unknown", name));
            return null;
        }
        // A known planet whose dimension has no loaded level still gets a failure message. The
        // null is then returned, so callers only need to return 0 and must not send a second
        // message.
        ServerLevel level = ctx.getSource().getServer().getLevel(planet.dimension());
        if (level == null) {
            ctx.getSource().sendFailure(Component.translatable(
                    "command.nerospace.planet.unavailable", Destinations.displayName(planet.dimension())));
        }
        return level;
    }

    /**
     * Names come from the level's own dimension, so every report shows the display name rather
     * than the typed langId.
     */
    private static Component planetName(ServerLevel level) {
        return Destinations.displayName(level.dimension());
    }

    // --- clock ----------------------------------------------------------------------------

    private static int clockGet(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = level(ctx);
        if (level == null) return 0;
        // The three reads are taken back to back so the reported values describe the same tick.
        double phase = PlanetClock.phase(level);
        double daylight = PlanetClock.daylight(level);
        long day = PlanetClock.dayNumber(level);
        // Locale.ROOT keeps a dot as the decimal separator whatever the server's locale. For
        // example, a phase of 0.25 prints as 0.250 and a daylight of 1 prints as 1.00. The false
        // flag keeps this read-only report away from other operators.
        ctx.getSource().sendSuccess(() -> Component.translatable("command.nerospace.clock.get",
                planetName(level),
                String.format(Locale.ROOT, "%.3f", phase),
                String.format(Locale.ROOT, "%.2f", daylight),
                day), false);
        return 1;
    }

    private static int clockSet(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = level(ctx);
        if (level == null) return 0;
        double phase = DoubleArgumentType.getDouble(ctx, "phase");
        // PlanetClock.set reports false when it does not support the level. That case is answered
        // with the unsupported message, and nothing is logged.
        if (!PlanetClock.set(level, phase)) {
            ctx.getSource().sendFailure(
                    Component.translatable("command.nerospace.clock.unsupported", planetName(level)));
            return 0;
        }
        // The log line is written only after the set succeeded, and the broadcast flag true shares
        // the change with other operators.
        NerospaceCommon.LOGGER.info("[Nerospace] operator set the {} clock", level.dimension().identifier());
        ctx.getSource().sendSuccess(() -> Component.translatable("command.nerospace.clock.set",
                planetName(level),
                String.format(Locale.ROOT, "%.3f", phase)), true);
        return 1;
    }

    private static int clockFreeze(CommandContext<CommandSourceStack> ctx, boolean frozen) {
        ServerLevel level = level(ctx);
        if (level == null) return 0;
        // Planets.get may return null; the level-time check is then skipped and setFrozen alone
        // decides the outcome.
        PlanetDefinition planet = Planets.get(level.dimension());
        // A planet driven by level time is refused with its own message before setFrozen is tried,
        // so it never receives the generic unsupported message.
        if (planet != null && planet.clockSource() == ClockSource.LEVEL_TIME) {
            ctx.getSource().sendFailure(
                    Component.translatable("command.nerospace.clock.vanilla", planetName(level)));
            return 0;
        }
        if (!PlanetClock.setFrozen(level, frozen)) {
            ctx.getSource().sendFailure(
                    Component.translatable("command.nerospace.clock.unsupported", planetName(level)));
            return 0;
        }
        // Freeze and thaw are broadcast, but unlike clock set they write no log line.
        ctx.getSource().sendSuccess(() -> Component.translatable(
                frozen ? "command.nerospace.clock.frozen" : "command.nerospace.clock.thawed",
                planetName(level)), true);
        return 1;
    }

    // --- weather --------------------------------------------------------------------------

    private static int weatherGet(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = level(ctx);
        if (level == null) return 0;
        // A null machine means the planet has no weather. This counts as a valid answer to a
        // query, so it is sent as success and returns 1.
        WeatherMachine m = PlanetWeather.current(level);
        if (m == null) {
            ctx.getSource().sendSuccess(() -> Component.translatable(
                    "command.nerospace.weather.none", planetName(level)), false);
            return 1;
        }
        // The event is named only while the machine is active; otherwise the key becomes
        // weather.nerospace.none. The state enum name is lowercased and the intensity is shown
        // with two decimals.
        ctx.getSource().sendSuccess(() -> Component.translatable("command.nerospace.weather.get",
                planetName(level),
                Component.translatable("weather.nerospace."
                        + (m.active() ? m.event : "none").toString().toLowerCase(Locale.ROOT)),
                m.state.name().toLowerCase(Locale.ROOT),
                String.format(Locale.ROOT, "%.2f", m.intensity)), false);
        return 1;
    }

    private static int weatherStart(CommandContext<CommandSourceStack> ctx, float intensity) {
        ServerLevel level = level(ctx);
        if (level == null) return 0;
        // A false result from start reuses the weather.none message, so a refused start reads the
        // same as a planet without weather.
        if (!PlanetWeather.start(level, intensity)) {
            ctx.getSource().sendFailure(
                    Component.translatable("command.nerospace.weather.none", planetName(level)));
            return 0;
        }
        NerospaceCommon.LOGGER.info("[Nerospace] operator started weather on {}", level.dimension().identifier());
        ctx.getSource().sendSuccess(() -> Component.translatable(
                "command.nerospace.weather.started", planetName(level)), true);
        return 1;
    }

    private static int weatherClear(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = level(ctx);
        if (level == null) return 0;
        // Clear shares that message on a false result, and the log line is written only after a
        // successful clear.
        if (!PlanetWeather.clear(level)) {
            ctx.getSource().sendFailure(
                    Component.translatable("command.nerospace.weather.none", planetName(level)));
            return 0;
        }
        NerospaceCommon.LOGGER.info("[Nerospace] operator cleared weather on {}", level.dimension().identifier());
        ctx.getSource().sendSuccess(() -> Component.translatable(
                "command.nerospace.weather.cleared", planetName(level)), true);
        return 1;
    }

    // --- gallery sky (the /nerospace gallery sky tree) -------------------------------------

    /** The {@code sky} branch of the gallery tree: list the planets, set a planet's curated
     *  moment (a clock phase and a weather state), or wind both back down. */
    static LiteralArgumentBuilder<CommandSourceStack> gallerySky() {
        // Inside the sky branch, a bare call lists the planets, reset alone winds down every
        // loaded planet, and reset followed by a planet word winds down just that one. Brigadier
        // prefers a matching literal over an argument, so the word reset is always read as the
        // literal and never as a planet name.
        return Commands.literal("sky")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                // Bare {@code /nerospace gallery sky} lists the planets and their states.
                .executes(ctx -> run(ctx, "gallery sky", () -> skyList(ctx)))
                .then(Commands.literal("reset")
                        .executes(ctx -> run(ctx, "gallery sky reset", () -> skyReset(ctx, false)))
                        .then(Commands.argument("planet", StringArgumentType.word())
                                .suggests(PlanetCommands::suggestPlanets)
                                .executes(ctx -> run(ctx, "gallery sky reset", () -> skyReset(ctx, true)))))
                .then(Commands.argument("planet", StringArgumentType.word())
                        .suggests(PlanetCommands::suggestPlanets)
                        .then(Commands.argument("state", StringArgumentType.word())
                                .suggests(PlanetCommands::suggestSkyStates)
                                // Applies the state without moving the player; "here" also moves them.
                                .executes(ctx -> run(ctx, "gallery sky", () -> skyState(ctx, false)))
                                .then(Commands.literal("here")
                                        .executes(ctx -> run(ctx, "gallery sky here", () -> skyState(ctx, true))))));
    }

    /** Suggests only the state names the planet named in this command defines. */
    private static CompletableFuture<Suggestions> suggestSkyStates(CommandContext<CommandSourceStack> ctx,
                                                                   SuggestionsBuilder builder) {
        // While the state word is being typed, the planet argument may not be in the context yet.
        // getString then throws IllegalArgumentException, and an empty suggestion list is
        // returned.
        String planet;
        try {
            planet = StringArgumentType.getString(ctx, "planet");
        } catch (IllegalArgumentException ex) {
            return builder.buildFuture();
        }
        // The raw typed planet word is passed on, so a misspelt planet simply yields no state
        // names.
        return SharedSuggestionProvider.suggest(GallerySkyStates.names(planet), builder);
    }

    /** Lists every available planet and its curated sky states. */
    private static int skyList(CommandContext<CommandSourceStack> ctx) {
        // The header is always sent, even when no planet is available, and the command returns 1
        // either way.
        net.minecraft.server.MinecraftServer server = ctx.getSource().getServer();
        ctx.getSource().sendSuccess(() -> Component.translatable("command.nerospace.gallery.sky.header"), false);
        // Planets are listed in Planets.ALL order, one message each, with state names joined by
        // commas.
        for (PlanetDefinition planet : Planets.ALL) {
            if (!planet.isAvailable(server)) continue;
            String states = String.join(", ", GallerySkyStates.names(planet.langId()));
            ctx.getSource().sendSuccess(() -> Component.translatable(
                    "command.nerospace.gallery.sky.planet",
                    planet.langId(), Destinations.displayName(planet.dimension()), states), false);
        }
        return 1;
    }

    /** Applies one curated sky moment and reports what the planet is doing now. */
    private static int skyState(CommandContext<CommandSourceStack> ctx, boolean here) {
        ServerLevel level = level(ctx);
        if (level == null) return 0;
        // The definition is looked up from the resolved level, so the langId used below is the
        // canonical one for that dimension.
        PlanetDefinition planet = Planets.get(level.dimension());
        String word = StringArgumentType.getString(ctx, "state");
        Optional<GallerySkyStates.State> found = GallerySkyStates.find(planet.langId(), word);
        // An unknown state is answered with the full list of valid names, and nothing on the
        // planet changes.
        if (found.isEmpty()) {
            ctx.getSource().sendFailure(Component.translatable(
                    "command.nerospace.gallery.sky.unknown_state",
                    planetName(level), word,
                    String.join(", ", GallerySkyStates.names(planet.langId()))));
            return 0;
        }
        GallerySkyStates.State s = found.get();
        // Resolve the viewer up front, so "here" from a non-player source changes nothing.
        ServerPlayer player = ctx.getSource().getPlayer();
        // getPlayer gives null for a source that is not a server player. Returning here comes
        // before any phase or weather change, so a rejected here leaves the planet untouched.
        if (here && player == null) {
            ctx.getSource().sendFailure(Component.translatable("command.nerospace.player_only"));
            return 0;
        }

        // Refuse the clock half before anything is applied.
        boolean movingClock = planet.clockSource() == ClockSource.PLANET_CLOCK
                && !planet.traits().fixedClock();
        // Only a running planet clock is checked against the config. A pinned clock (fixedClock)
        // or a level-time planet passes this check even when the clock is disabled.
        if (s.setsPhase() && movingClock && !NerospaceConfig.clockEnabled()) {
            ctx.getSource().sendFailure(Component.translatable(
                    "command.nerospace.gallery.sky.clock_off", planetName(level)));
            return 0;
        }

        // Phase first.
        if (s.setsPhase()) {
            // On a pinned or level-time planet the phase is set but not frozen. A level-time day
            // therefore keeps advancing from the new phase.
            PlanetClock.set(level, s.phase());
            // Freeze a moving clock so the moment stays put, as /nerospace clock freeze does.
            if (movingClock) PlanetClock.setFrozen(level, true);
        }

        // Weather next: start the requested event at its peak, or clear any running one.
        // A planet with weather disabled is reported after the header.
        boolean weatherOff = false;
        // START and START_SECONDARY both check enabledFor. When weather is off, the failure is
        // deferred through weatherOff so that it follows the success header.
        if (s.weather() == GallerySkyStates.Weather.START) {
            if (PlanetWeather.enabledFor(planet)) {
                PlanetWeather.startAtPeak(level);
            } else {
                weatherOff = true;
            }
        } else if (s.weather() == GallerySkyStates.Weather.START_SECONDARY) {
            if (PlanetWeather.enabledFor(planet)) {
                PlanetWeather.startSecondaryAtPeak(level);
            } else {
                weatherOff = true;
            }
        } else if (PlanetWeather.event(level) != WeatherEvent.NONE) {
            PlanetWeather.clear(level);
        }

        // Then the viewer.
        if (here) moveToView(player, level, s);

        // Logged after every change has been applied, so the line marks a completed preset.
        NerospaceCommon.LOGGER.info("[Nerospace] operator set the {} gallery sky to {}",
                level.dimension().identifier(), s.name());
        // A level-time planet keeps its day running after the phase is set, so word the
        // header for what the planet will actually do.
        boolean runningDay = s.setsPhase() && planet.clockSource() == ClockSource.LEVEL_TIME;
        ctx.getSource().sendSuccess(() -> Component.translatable(
                runningDay ? "command.nerospace.gallery.sky.set_running"
                           : "command.nerospace.gallery.sky.set", planetName(level), s.name()), true);
        // The weather-off notice is sent after the success header, and the command still returns 1
        // because the clock half was applied.
        if (weatherOff) {
            ctx.getSource().sendFailure(Component.translatable(
                    "command.nerospace.gallery.sky.weather_off", planetName(level)));
        }
        // When the player was not moved, the Nyxara column is reported only for a preset whose
        // view is not STAY. On any other planet, nothing more is sent.
        if (here) {
            ctx.getSource().sendSuccess(() -> Component.translatable(
                    "command.nerospace.gallery.sky.moved", planetName(level)), false);
        } else if (s.view() != GallerySkyStates.View.STAY && level.dimension().equals(ModDimensions.NYXARA_LEVEL)) {
            // Report the Nyxara column this state's view points at.
            int fromX = ctx.getSource().getLevel() == level
                    ? net.minecraft.util.Mth.floor(ctx.getSource().getPosition().x) : NyxaraBand.originX(level);
            int x = GallerySkyStates.viewX(s.view(), fromX, NyxaraBand.width(level),
                    NyxaraBand.originX(level), NyxaraBand.edgeNoise(level));
            ctx.getSource().sendSuccess(() -> Component.translatable(
                    "command.nerospace.gallery.sky.position", planetName(level), x), false);
        }
        return 1;
    }

    /**
     * Moves the player to view the state: on Nyxara, toward the state's view column. A player
     * already in that column only turns; otherwise they are placed on a {@link #viewingSpot}.
     * The state's yaw and pitch apply where set.
     */
    private static void moveToView(ServerPlayer player, ServerLevel level, GallerySkyStates.State s) {
        // A player in another dimension is treated as standing at 0.5, 0.5. That start point feeds
        // both the view-column search and the fallback spot.
        boolean onPlanet = player.level() == level;
        double x = onPlanet ? player.getX() : 0.5, z = onPlanet ? player.getZ() : 0.5;
        if (level.dimension().equals(ModDimensions.NYXARA_LEVEL)) {
            // Only x moves toward the view column; z is always kept.
            int vx = GallerySkyStates.viewX(s.view(), net.minecraft.util.Mth.floor(x),
                    NyxaraBand.width(level), NyxaraBand.originX(level), NyxaraBand.edgeNoise(level));
            // x is rewritten only when the target column differs from the current one, and the
            // added 0.5 centres it in that column.
            if (vx != net.minecraft.util.Mth.floor(x)) x = vx + 0.5;
        }
        // A NaN yaw or pitch in the state means keep the player's current rotation.
        float yaw = Float.isNaN(s.yaw()) ? player.getYRot() : s.yaw();
        float pitch = Float.isNaN(s.pitch()) ? player.getXRot() : s.pitch();
        // On planets other than Nyxara, x is never changed, so a player already on the planet
        // always takes this branch and is only turned, never moved.
        if (onPlanet && net.minecraft.util.Mth.floor(x) == player.getBlockX()) {
            // Same column: keep the position, only turn.
            player.teleportTo(level, player.getX(), player.getY(), player.getZ(),
                    java.util.Set.of(), yaw, pitch, true);
            return;
        }
        // This is reached when the player is off the planet or the view column changed. The spot
        // search starts at the floored target column, and the 0.5 offsets centre the player on the
        // returned block.
        BlockPos feet = viewingSpot(level, net.minecraft.util.Mth.floor(x), net.minecraft.util.Mth.floor(z));
        player.teleportTo(level, feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5,
                java.util.Set.of(), yaw, pitch, true);
    }

    /**
     * Picks a standing spot near the given column: the nearest dry landing found within 32
     * blocks, or else a small station floor laid at the column's top.
     */
    private static BlockPos viewingSpot(ServerLevel level, int x, int z) {
        // Search square rings every 8 blocks out to 32 for a landing not standing on fluid.
        for (int r = 0; r <= 32; r += 8) {
            // The step is max(8, r), so each ring samples only its four corners and four edge
            // midpoints. For example, r = 16 tries dx and dz from -16, 0 and 16, which gives 33
            // samples in total, with the centre tried first.
            for (int dx = -r; dx <= r; dx += Math.max(8, r)) {
                for (int dz = -r; dz <= r; dz += Math.max(8, r)) {
                    // On an outer ring this skips the one interior combination, dx = dz = 0, which
                    // was already tried at r = 0.
                    if (r > 0 && Math.abs(dx) != r && Math.abs(dz) != r) continue;
                    int cx = x + dx, cz = z + dz;
                    // Loading the chunk first lets the heightmap read below see the column's
                    // terrain; >> 4 floors negative coordinates to the right chunk, for example -1
                    // maps to chunk -1.
                    level.getChunk(cx >> 4, cz >> 4);
                    int feet = za.co.weldedor.nerospace.item.CompassLanding.feetY(
                            level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cx, cz), level.getMinY());
                    // A negative feet value from CompassLanding.feetY means the column offers no
                    // landing, so the search moves to the next sample.
                    if (feet < 0) continue;
                    // The landing is accepted only if the block under the feet holds no fluid.
                    if (level.getFluidState(new BlockPos(cx, feet - 1, cz)).isEmpty()) {
                        return new BlockPos(cx, feet, cz);
                    }
                }
            }
        }
        // No dry ground found: lay a small floor and stand on it.
        level.getChunk(x >> 4, z >> 4);
        // The heightmap gives the first free y above the column's top block, so the floor is laid
        // there and the player stands one block higher.
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A column with no blocks reports the level's minimum y, and in that case the floor goes
        // at y 64.
        int floorY = top > level.getMinY() ? top : 64;  // empty column: use y 64
        var floor = za.co.weldedor.nerospace.registry.ModBlocks.STATION_FLOOR.get().defaultBlockState();
        // The floor is a 5 by 5 square centred on the column.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos p = new BlockPos(x + dx, floorY, z + dz);
                // Only air or fluid is replaced; solid blocks stay.
                if (!level.getFluidState(p).isEmpty() || level.getBlockState(p).isAir()) {
                    level.setBlockAndUpdate(p, floor);
                }
            }
        }
        // The player stands on the centre tile, one block above the floor.
        return new BlockPos(x, floorY + 1, z);
    }

    /** Winds planets back down: clocks resume or revert, running weather clears. */
    private static int skyReset(CommandContext<CommandSourceStack> ctx, boolean onePlanet) {
        // Resetting one planet goes through level(), so an unknown or unloaded planet is reported
        // and returns 0.
        if (onePlanet) {
            ServerLevel level = level(ctx);
            if (level == null) return 0;
            resetSky(level);
            ctx.getSource().sendSuccess(() -> Component.translatable(
                    "command.nerospace.gallery.sky.reset", planetName(level)), true);
            return 1;
        }
        MinecraftServer server = ctx.getSource().getServer();
        int count = 0;
        // Resetting all planets skips any whose level is not loaded, without a message, and counts
        // only the levels actually reset.
        for (PlanetDefinition planet : Planets.ALL) {
            ServerLevel level = server.getLevel(planet.dimension());
            if (level != null) {
                resetSky(level);
                count++;
            }
        }
        // The count is copied into a final local so the message lambda can capture it. The command
        // returns 1 even when the count is 0.
        int done = count;
        ctx.getSource().sendSuccess(() -> Component.translatable(
                "command.nerospace.gallery.sky.reset_all", done), true);
        return 1;
    }

    private static void resetSky(ServerLevel level) {
        // A level with no planet definition is left unchanged and is not logged.
        PlanetDefinition planet = Planets.get(level.dimension());
        if (planet == null) return;
        // Level-time planets skip the clock step and only have their weather cleared.
        if (planet.clockSource() == ClockSource.PLANET_CLOCK) {
            // A pinned clock reverts to its definition; a running one is thawed.
            if (planet.traits().fixedClock()) {
                PlanetClock.resetPinned(level);
            } else {
                PlanetClock.setFrozen(level, false);
            }
        }
        // Each reset planet gets its own log line, so a reset of all planets logs once per loaded
        // level.
        if (PlanetWeather.event(level) != WeatherEvent.NONE) PlanetWeather.clear(level);
        NerospaceCommon.LOGGER.info("[Nerospace] operator reset the {} gallery sky",
                level.dimension().identifier());
    }

    /** Runs a command body, reporting and logging any runtime failure instead of propagating it. */
    private static int run(CommandContext<CommandSourceStack> ctx, String name, Body body) {
        // Only RuntimeException is caught; the name string labels the telemetry capture, the error
        // log and the failure message alike, and the failure returns 0 like any other refusal.
        try {
            return body.run();
        } catch (RuntimeException ex) {
            NerospaceTelemetry.captureHandledException(ex, "command", "/nerospace " + name);
            NerospaceCommon.LOGGER.error("[Nerospace] /nerospace {} failed", name, ex);
            ctx.getSource().sendFailure(Component.translatable("command.nerospace.failed", name));
            return 0;
        }
    }

    /**
     * Works like a supplier of a primitive int, so bodies return Brigadier's result code without
     * boxing and declare no checked exceptions.
     */
    @FunctionalInterface
    private interface Body {
        int run();
    }
}

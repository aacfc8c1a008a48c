package za.co.weldedor.nerospace.world.planet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.compat.mc.SleepCompat;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.FixedXBands;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.NyxaraBand;

/**
 * Decides whether a planet lets a player sleep, and skips the night when enough
 * of the players in a planet dimension sleep.
 */
public final class PlanetSleep {
    private PlanetSleep() {
    }

    /** The sleep rules for a player about to use a bed. Pure table lookup for the decision. */
    public static PlanetSleepRules.Decision decide(ServerPlayer player, BlockPos bed) {
        ServerLevel level = player.level();
        // Dimensions without a planet definition get VANILLA and keep the vanilla bed logic.
        PlanetDefinition planet = Planets.get(level.dimension());
        if (planet == null) {
            return PlanetSleepRules.Decision.VANILLA;
        }

        PlanetSleepRules.World world = worldOf(planet);
        // Only Nyxara beds get a side. Every other world passes null, which decide() never reads
        // outside the NYXARA case.
        PlanetSleepRules.Side side = world == PlanetSleepRules.World.NYXARA
                ? side(level, bed) : null;

        return PlanetSleepRules.decide(world, NerospaceConfig.clockEnabled(),
                PlanetClock.frozen(level), PlanetClock.phase(level), planet.sleepWindow(), side);
    }

    /** The refusal for this bed, or {@code null} when sleeping is allowed. */
    @Nullable
    public static Player.BedSleepingProblem refusal(ServerPlayer player, BlockPos bed) {
        // VANILLA and both sleep decisions carry no message key, so they all return null here.
        PlanetSleepRules.Decision d = decide(player, bed);
        return d.refused() ? SleepCompat.refusal(player, Component.translatable(d.messageKey())) : null;
    }

    /**
     * Whether this player's sleep in the bed may advance time. Refused beds tell
     * a player who is not yet asleep why.
     */
    public static boolean allowsTime(ServerPlayer player, BlockPos bed) {
        PlanetSleepRules.Decision d = decide(player, bed);
        if (d.refused() && !player.isSleeping()) {
            // no message to players already asleep
            player.sendOverlayMessage(Component.translatable(d.messageKey()));
        }
        return !d.refused();
    }

    /**
     * The order of these checks is the rule. A LEVEL_TIME planet is always VANILLA, even Nyxara or
     * one with a fixed clock. Nyxara wins over the fixed-clock trait, and only what remains is
     * CLOCKED.
     */
    static PlanetSleepRules.World worldOf(PlanetDefinition planet) {
        if (planet.clockSource() == ClockSource.LEVEL_TIME) {
            return PlanetSleepRules.World.VANILLA;
        }
        if (planet == Planets.NYXARA) {
            return PlanetSleepRules.World.NYXARA;
        }
        if (planet.traits().fixedClock()) {
            return PlanetSleepRules.World.STATION;
        }
        return PlanetSleepRules.World.CLOCKED;
    }

    /**
     * Which Nyxara side a bed sits on. The band geometry decides first; the
     * biome is the fallback when the geometry gives no answer.
     */
    private static PlanetSleepRules.Side side(ServerLevel level, BlockPos bed) {
        FixedXBands.Side s = NyxaraBand.sideAt(level, bed.getX(), bed.getZ());
        // A null from the band geometry falls through to the biome check below.
        if (s != null) {
            return switch (s) {
                case WEST -> PlanetSleepRules.Side.DAYSIDE;
                case BAND -> PlanetSleepRules.Side.BAND;
                case EAST -> PlanetSleepRules.Side.NIGHTSIDE;
            };
        }
        // A biome without a key reads as the empty string. Like any biome not named below, it
        // lands on BAND, which decide() refuses.
        String biome = level.getBiome(bed).unwrapKey()
                .map(k -> k.identifier().toString()).orElse("");
        if ("nerospace:nyxara_nightside".equals(biome)) {
            return PlanetSleepRules.Side.NIGHTSIDE;
        }
        if ("nerospace:nyxara_dayside".equals(biome)) {
            return PlanetSleepRules.Side.DAYSIDE;
        }
        return PlanetSleepRules.Side.BAND;
    }

    /** Evaluates the skip for every loaded PLANET_CLOCK dimension with players. */
    public static void serverTickStart(MinecraftServer server) {
        for (PlanetDefinition planet : Planets.ALL) {
            // Only planet-clock worlds are evaluated; other clock sources are never touched here.
            if (planet.clockSource() != ClockSource.PLANET_CLOCK) {
                continue;
            }
            ServerLevel level = server.getLevel(planet.dimension());
            // An unloaded dimension (null) or one with no players is skipped.
            if (level == null || level.players().isEmpty()) {
                continue;
            }
            tickLevel(level, planet);
        }
    }

    private static void tickLevel(ServerLevel level, PlanetDefinition planet) {
        int active = 0;
        int sleeping = 0;
        int deep = 0;
        // Spectators count neither as active nor as sleeping, so they never hold up or help a
        // skip. Every deep sleeper is also counted in sleeping.
        for (ServerPlayer p : level.players()) {
            if (p.isSpectator()) {
                continue;
            }
            active++;
            if (p.isSleeping()) {
                sleeping++;
                if (p.isSleepingLongEnough()) {
                    deep++;
                }
            }
        }
        // With nobody in bed there is nothing to wake or skip.
        if (sleeping == 0) {
            return;
        }

        PlanetSleepRules.World world = worldOf(planet);
        if (world != PlanetSleepRules.World.CLOCKED) {
            // No night to skip here; rested sleepers get up.
            wakeRested(level, null);
            return;
        }

        boolean enabled = NerospaceConfig.clockEnabled();
        double phase = PlanetClock.phase(level);

        if (enabled && planet.sleepWindow().contains(phase)) {
            if (PlanetClock.frozen(level)) {
                // A frozen clock cannot skip the night; wake rested sleepers with a message.
                wakeRested(level, Component.translatable(PlanetSleepRules.KEY_FROZEN));
                return;
            }
            // Skip once enough players, by the sleeping percentage, are deep asleep.
            if (deep > 0 && PlanetSleepRules.skips(SleepCompat.sleepingPercentage(level),
                    active, sleeping, deep)) {
                // Resetting to phase 0 and waking everyone ends the night once. With the default
                // window [0.52, 0.98), a bed at phase 0 is then refused as day.
                PlanetClock.set(level, 0.0);
                NerospaceCommon.LOGGER.debug("planet {}: night skipped by sleep ({} players)",
                        planet.englishName(), sleeping);
                wakeAll(level);
            }
            return;
        }

        // Outside the sleep window, or the clock is disabled: everyone gets up.
        wakeAll(level);
    }

    private static void wakeAll(ServerLevel level) {
        // Sleepers are gathered first and woken in a second loop, so stopSleepInBed never runs
        // while level.players() is being iterated.
        List<ServerPlayer> sleepers = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            if (p.isSleeping()) {
                sleepers.add(p);
            }
        }
        for (ServerPlayer p : sleepers) {
            p.stopSleepInBed(false, true);
        }
    }

    /** Stands up only the thoroughly rested; a player just lying down stays down. */
    private static void wakeRested(ServerLevel level, @Nullable Component line) {
        // Same two-pass pattern as wakeAll. A null line wakes silently.
        List<ServerPlayer> rested = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            if (p.isSleeping() && p.isSleepingLongEnough()) {
                rested.add(p);
            }
        }
        for (ServerPlayer p : rested) {
            p.stopSleepInBed(false, true);
            if (line != null) {
                p.sendOverlayMessage(line);
            }
        }
    }
}

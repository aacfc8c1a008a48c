package za.co.weldedor.nerospace.world.planet;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.PlanetClockPayload;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.NyxaraBand;

/**
 * The planet-aware world clock.
 *
 * <p>Every questioner hands us a {@link Level}; this resolves the dimension to its {@link
 * PlanetDefinition} and answers in the frame of that planet — its day length, its curve, its
 * frozen state, its pinned phase.
 *
 * <p>Two backends: {@link ClockSource#LEVEL_TIME} routes to the dimension's in-game clock, and
 * {@link ClockSource#PLANET_CLOCK} runs Nerospace's own counter in {@link PlanetClockState}.
 *
 * <p>Reads are memo-cached per game tick; a persisted mutation invalidates the memo.
 */
public final class PlanetClock {
  // Memoized per game tick. WeakHashMap so a cache entry dies with its level.
  private static final Map<ServerLevel, long[]> MEMO_TIME = Collections.synchronizedMap(new WeakHashMap<>());
  /**
   * Paired with MEMO_TIME. A phase entry is valid only while the time entry for the same level
   * holds the current game time. Both are always removed together.
   */
  private static final Map<ServerLevel, Double> MEMO_PHASE = Collections.synchronizedMap(new WeakHashMap<>());

  private PlanetClock() {}

  /**
   * The planet's world-time phase in {@code [0, 1)} at {@code level}. Levels that are not planets
   * answer {@code 0.25}.
   */
  public static double phase(final Level level) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null) {
      return 0.25;
    }
    // LEVEL_TIME planets skip both the clock config switch and the memo and read the dimension
    // clock directly.
    if (planet.clockSource() == ClockSource.LEVEL_TIME) {
      return ClockMath.mirrorPhase(SafeClockTime.of(level));
    }
    // A disabled clock makes every PLANET_CLOCK planet answer 0.25.
    if (!NerospaceConfig.clockEnabled()) {
      return 0.25;
    }

    // Only server levels read the persisted state. Any other Level answers the planet's static
    // pinned phase.
    if (level instanceof final ServerLevel server) {
      // The memo is keyed on the game time.
      final long now = level.getGameTime();
      final long[] t = MEMO_TIME.get(server);
      // If the time matches but the phase entry is missing, the read falls through and recomputes
      // rather than returning a stale value.
      if (t != null && t[0] == now) {
        final Double cached = MEMO_PHASE.get(server);
        if (cached != null) {
          return cached;
        }
      }
      final PlanetClockState s = PlanetClockState.get(server);
      // Captured before readPhase, because readPhase starts the clock. Read afterwards it would
      // always be true, and the first-start sync would never fire.
      final boolean started = s.started();
      final double phase = s.readPhase(now, planet.traits().dayLengthTicks(), planet.pinnedPhase());
      // A fresh array each time, so a reader holding the previous entry never sees its stamp
      // change.
      MEMO_TIME.put(server, new long[] {now});
      MEMO_PHASE.put(server, phase);
      if (!started) {
        // This read started the clock: push the new state to the level's players.
        syncLevel(server);
      }
      return phase;
    }
    return planet.pinnedPhase();
  }

  /**
   * The daylight fraction at {@code level}, from the planet's own {@link DaylightCurve} over its
   * own {@link #phase}; {@code 1} for levels that are not planets.
   */
  public static double daylight(final Level level) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    return planet == null ? 1D : planet.daylight().at(phase(level));
  }

  /** The 1-indexed day number on {@code level} (server-only). */
  public static long dayNumber(final ServerLevel level) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null || planet.clockSource() == ClockSource.LEVEL_TIME) {
      // A fixed 24000-tick day, e.g. time 30000 gives 1 + 1 = day 2. floorDiv puts a negative time
      // such as -1 on day 0 rather than day 1.
      return 1L + Math.floorDiv(SafeClockTime.of(level), ClockMath.VANILLA_DAY);
    }
    return PlanetClockState.get(level).readDay(level.getGameTime(), planet.traits().dayLengthTicks());
  }

  /** Whether {@code level}'s planet clock is currently frozen. */
  public static boolean frozen(final ServerLevel level) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    // Non-planets and LEVEL_TIME planets always report not frozen, whatever the persisted state
    // holds.
    return planet != null && planet.clockSource() == ClockSource.PLANET_CLOCK
        && PlanetClockState.get(level).frozen;
  }

  /** Drop the memo so the next read re-resolves. */
  private static void invalidate(final ServerLevel level) {
    MEMO_TIME.remove(level);
    MEMO_PHASE.remove(level);
  }

  /** Server tick: start the clock of every loaded PLANET_CLOCK planet, syncing when it starts. */
  public static void tick(final MinecraftServer server) {
    for (final PlanetDefinition planet : Planets.ALL) {
      if (planet.clockSource() != ClockSource.PLANET_CLOCK) {
        continue;
      }
      final ServerLevel level = server.getLevel(planet.dimension());
      if (level == null) {
        continue;
      }
      // initialise returns true once per persisted state, so each planet is invalidated and synced
      // only on the tick its clock starts.
      if (PlanetClockState.get(level).initialise(level.getGameTime())) {
        invalidate(level);
        syncLevel(level);
      }
    }
  }

  /**
   * Force {@code level}'s planet to {@code phase} (wrapped into {@code [0, 1)}). {@code
   * LEVEL_TIME} worlds move the dimension's clock to this day's matching phase. {@code
   * PLANET_CLOCK} worlds rewrite the offset; fixed-clock planets set a pinned override instead.
   * Returns {@code true} when the write happened.
   */
  public static boolean set(final ServerLevel level, final double phase) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null) {
      return false;
    }
    final double wrapped = DaylightCurve.wrap(phase);
    if (planet.clockSource() == ClockSource.LEVEL_TIME) {
      // Set the absolute time to this day's matching phase, keeping the day number.
      final Optional<Holder<WorldClock>> clock = level.dimensionType().defaultClock();
      if (clock.isEmpty()) {
        return false;
      }
      // Keeps the current day and replaces only the position within it, e.g. time 30000 and phase
      // 0.5 give 24000 + 12000 = 36000.
      final long dayStart = Math.floorDiv(SafeClockTime.of(level), ClockMath.VANILLA_DAY)
          * ClockMath.VANILLA_DAY;
      final long ticks = dayStart + Math.round(wrapped * ClockMath.VANILLA_DAY);
      level.getServer().clockManager().setTotalTicks(clock.get(), ticks);
      syncLevel(level);
      return true;
    }
    final PlanetClockState s = PlanetClockState.get(level);
    // Started first so forwardOffset sees a real epoch and never -1.
    s.initialise(level.getGameTime());
    if (planet.traits().fixedClock()) {
      // Fixed-clock planets have no forward motion; pin the read itself.
      s.pinnedOverride = wrapped;
    } else {
      // While frozen, the read holds at frozenAt, so the new offset must be measured from there.
      // Using the live time would shift the phase again on thaw.
      final long now = s.frozen ? s.frozenAt : level.getGameTime();
      s.offsetTicks = ClockMath.forwardOffset(now, s.epochTicks, s.offsetTicks,
          planet.traits().dayLengthTicks(), wrapped);
    }
    s.markChanged();
    invalidate(level);
    syncLevel(level);
    return true;
  }

  /**
   * Freeze or thaw {@code level}'s planet clock. Freezing stamps {@code frozenAt} so the read
   * holds still; thawing folds the frozen span into the offset. Returns {@code false} for
   * non-{@code PLANET_CLOCK} and fixed-clock planets, {@code true} otherwise.
   */
  public static boolean setFrozen(final ServerLevel level, final boolean frozen) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null || planet.clockSource() != ClockSource.PLANET_CLOCK
        || planet.traits().fixedClock()) {
      return false;
    }
    final PlanetClockState s = PlanetClockState.get(level);
    s.initialise(level.getGameTime());
    // A repeated call changes nothing. Re-freezing would restamp frozenAt, and a second thaw would
    // add the frozen span to the offset twice.
    if (frozen == s.frozen) {
      return true;
    }
    final long now = level.getGameTime();
    if (frozen) {
      s.frozenAt = now;
    } else {
      // E.g. frozen at 1000 and thawed at 1600 adds 600 ticks to the offset.
      s.offsetTicks += now - s.frozenAt;
    }
    s.frozen = frozen;
    s.markChanged();
    invalidate(level);
    syncLevel(level);
    return true;
  }

  /**
   * Clear a fixed-clock planet's pinned override. Returns {@code true} for fixed-clock {@code
   * PLANET_CLOCK} planets.
   */
  public static boolean resetPinned(final ServerLevel level) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null || planet.clockSource() != ClockSource.PLANET_CLOCK
        || !planet.traits().fixedClock()) {
      return false;
    }
    final PlanetClockState s = PlanetClockState.get(level);
    s.initialise(level.getGameTime());
    // A negative override means none, so only a real pin is cleared and persisted.
    if (s.pinnedOverride >= 0) {
      s.pinnedOverride = -1D;
      s.markChanged();
      invalidate(level);
    }
    // Always re-sync, even when nothing was pinned.
    syncLevel(level);
    return true;
  }

  /** A snapshot of {@code level}'s planet clock for the client cache, or {@code null} off-planet. */
  @Nullable
  public static PlanetClockPayload snapshot(final ServerLevel level) {
    final PlanetDefinition planet = Planets.get(level.dimension());
    if (planet == null) {
      return null;
    }
    if (planet.clockSource() == ClockSource.LEVEL_TIME) {
      // LEVEL_TIME snapshots carry no persisted state: a 24000-tick day, zero epoch and offset,
      // not frozen, day 1.
      return new PlanetClockPayload(planet.dimension().identifier(), ClockMath.VANILLA_DAY, 0L, 0L,
          (float) planet.pinnedPhase(), true, false, 0L, 1L, bandWidth(level));
    }
    final PlanetClockState s = PlanetClockState.get(level);
    // Started here so the payload never carries an epoch of -1.
    s.initialise(level.getGameTime());
    // With the clock disabled, send day length 0 and phase 0.25.
    final boolean on = NerospaceConfig.clockEnabled();
    final long dayLength = on ? planet.traits().dayLengthTicks() : 0L;
    // A pinned override takes priority over the planet's declared pinned phase.
    final double pinned = s.pinnedOverride >= 0D ? s.pinnedOverride : planet.pinnedPhase();
    return new PlanetClockPayload(planet.dimension().identifier(), dayLength, s.epochTicks, s.offsetTicks,
        (on ? (float) pinned : 0.25F), false, s.frozen, s.frozenAt,
        dayNumber(level), bandWidth(level));
  }

  /** The Nyxara band width for the payload; 0 off Nyxara. */
  private static int bandWidth(final ServerLevel level) {
    return level.dimension().equals(ModDimensions.NYXARA_LEVEL)
        ? NyxaraBand.width(level)
        : 0;
  }

  /** Sync the planet clock of the player's level to one player. */
  public static void syncTo(final ServerPlayer player) {
    // Off-planet players still get a payload for their dimension, built by
    // PlanetClockPayload.none.
    final PlanetClockPayload payload = snapshot(player.level());
    ModNetwork.sendToPlayer(player,
        payload != null ? payload : PlanetClockPayload.none(player.level().dimension().identifier()));
  }

  /**
   * Sync {@code level}'s planet clock to every player in it. No-op in an empty level.
   */
  public static void syncLevel(final ServerLevel level) {
    // The early return comes before snapshot, which would otherwise start the clock of a level
    // nobody is in.
    if (level.players().isEmpty()) {
      return;
    }
    final PlanetClockPayload payload = snapshot(level);
    if (payload == null) {
      return;
    }
    for (final ServerPlayer player : level.players()) {
      ModNetwork.sendToPlayer(player, payload);
    }
  }
}

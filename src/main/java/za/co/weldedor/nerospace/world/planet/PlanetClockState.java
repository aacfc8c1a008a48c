package za.co.weldedor.nerospace.world.planet;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/**
 * The persisted planet day/night clock.
 *
 * <p>The phase is a function of the absolute game time and these persisted values (see {@link
 * ClockMath}): {@code epochTicks} records the game time the clock started, {@code offsetTicks} is
 * accumulated offset, and {@code frozenAt} stamps a freeze. The clock is started on the first
 * read; {@code epochTicks == -1} means "not started yet".
 */
public final class PlanetClockState extends SavedData {

  /**
   * Must stay in step with RECOVERY_NAME, which repeats the same namespace and path.
   */
  public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "planet_clock");
  /** The recovery-ledger identity of {@link #ID}. */
  public static final String RECOVERY_NAME = "nerospace:planet_clock";

  public static final SavedDataType<PlanetClockState> TYPE = SavedDataCompat.type(ID,
      PlanetClockState::new, codec());

  /** The absolute game time the clock started; {@code < 0} means not started yet. */
  long epochTicks = -1L;
  /** Accumulated offset since the clock started. */
  long offsetTicks;
  /** Whether the clock is frozen (see {@link PlanetClock#setFrozen}). */
  boolean frozen;
  /** Absolute game time of the current freeze; meaningful only while {@link #frozen} is true. */
  long frozenAt;
  /** Pinned phase override; {@code < 0} means none. */
  double pinnedOverride = -1D;

  public static PlanetClockState get(final ServerLevel level) {
    // One state per level, obtained through the recovery helper under RECOVERY_NAME.
    return SavedDataRecovery.get(level, TYPE, PlanetClockState::new, RECOVERY_NAME);
  }

  /**
   * Five persisted fields plus {@code day_origin}, which is read and ignored and always written
   * as {@code -1}.
   */
  private static Codec<PlanetClockState> codec() {
    // The defaults match the field initialisers, so missing keys load as an unstarted, unfrozen
    // clock with no pin.
    return RecordCodecBuilder.create(instance -> instance.group(
        Codec.LONG.optionalFieldOf("epoch_ticks", -1L).forGetter(state -> state.epochTicks),
        Codec.LONG.optionalFieldOf("offset_ticks", 0L).forGetter(state -> state.offsetTicks),
        Codec.BOOL.optionalFieldOf("frozen", false).forGetter(state -> state.frozen),
        Codec.LONG.optionalFieldOf("frozen_at", 0L).forGetter(state -> state.frozenAt),
        Codec.DOUBLE.optionalFieldOf("pinned_phase", -1D).forGetter(state -> state.pinnedOverride),
        Codec.LONG.optionalFieldOf("day_origin", -1L).forGetter(state -> -1L)
    ).apply(instance, (epoch, offset, frozen, frozenAt, pinned, dayOrigin) ->
        of(epoch, offset, frozen, frozenAt, pinned, dayOrigin)));
  }

  private static PlanetClockState of(
      final long epochTicks, final long offsetTicks, final boolean frozen, final long frozenAt,
      final double pinnedOverride, final long ignoredDayOrigin) {
    // ignoredDayOrigin is dropped; nothing in the state keeps it.
    final PlanetClockState state = new PlanetClockState();
    state.epochTicks = epochTicks;
    state.offsetTicks = offsetTicks;
    state.frozen = frozen;
    state.frozenAt = frozenAt;
    state.pinnedOverride = pinnedOverride;
    return state;
  }

  /**
   * Start the clock at {@code gameTime} if it hasn't. Idempotent; returns {@code true} only on the
   * one write that started it.
   */
  boolean initialise(final long gameTime) {
    // An epoch of 0 counts as started; only negative values mean not started.
    if (this.epochTicks >= 0) {
      return false;
    }
    this.epochTicks = gameTime;
    // Marked dirty so the epoch is saved. Without it, a reload would start the clock again at a
    // later game time.
    setDirty();
    return true;
  }

  /**
   * Delegate to {@link ClockMath#phase}, honouring freeze and an optional pinned phase, and lazily
   * start the clock on the first read.
   */
  public double readPhase(final long gameTime, final long dayLength, final double fallbackPhase) {
    // Must run before the read so ClockMath never receives an epoch of -1.
    initialise(gameTime);
    final double pinned = this.pinnedOverride >= 0D ? this.pinnedOverride : fallbackPhase;
    return ClockMath.phase(gameTime, this.epochTicks, this.offsetTicks, dayLength, pinned,
        this.frozen, this.frozenAt);
  }

  /** Delegate to {@link ClockMath#dayNumber}, lazily starting the clock on the first read. */
  public long readDay(final long gameTime, final long dayLength) {
    initialise(gameTime);
    return ClockMath.dayNumber(gameTime, this.epochTicks, this.offsetTicks, dayLength, this.frozen,
        this.frozenAt);
  }

  /**
   * Whether the clock has started. {@link PlanetClock#phase} snapshots this before reading so the
   * very first observation can trigger a re-sync.
   */
  public boolean started() {
    return this.epochTicks >= 0;
  }

  /**
   * Lets PlanetClock mark the state dirty after writing fields directly, without exposing setDirty
   * itself.
   */
  void markChanged() {
    setDirty();
  }
}

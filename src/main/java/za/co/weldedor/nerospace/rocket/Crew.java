package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * The crew rules for a rocket: seating, the pilot, and the oxygen a crewed flight costs.
 */
public final class Crew {

    /** The ceiling on a crew, independent of the configured cap. */
    public static final int HARD_CAP = 4;

    /** The default crew size. */
    public static final int DEFAULT_MAX = 4;

    /** Nominal descent time plus the settle ticks after touchdown. */
    public static final int DESCENT_AND_SETTLE_TICKS =
            (int) Math.ceil(DescentMath.DESCENT_HEIGHT / DescentMath.DESCENT_SPEED) + DescentMath.SETTLE_TICKS;

    /** Base animation length plus {@link #DESCENT_AND_SETTLE_TICKS}. */
    public static final int FLIGHT_TICKS = AscentMath.BASE_DURATION + DESCENT_AND_SETTLE_TICKS;

    /** How far, in blocks, a player may be from the rocket to take a seat. */
    public static final double SEAT_REACH = 4.5;

    private Crew() {
    }

    /** Clamp a configured crew cap to {@code [1, HARD_CAP]}. */
    public static int cap(int configured) {
        // A cap of zero or below still allows one seat, and anything above HARD_CAP is cut down to
        // it.
        return Math.max(1, Math.min(HARD_CAP, configured));
    }

    /** {@link #cap} applied to the live config. */
    public static int maxCrew() {
        return cap(NerospaceConfig.rocketsMaxCrew());
    }

    /** Whether a free seat remains under the capped configuration. */
    public static boolean hasSeat(int seated, int configured) {
        return seated < cap(configured);
    }

    /** How long the crew are aboard: the climb plus the descent and settle. */
    public static int flightTicks(int ascentTicks) {
        // A negative climb counts as none, so the result is never below the descent and settle
        // time.
        return Math.max(0, ascentTicks) + DESCENT_AND_SETTLE_TICKS;
    }

    /** {@link #flightTicks(int)} at the configured ascent height. */
    public static int flightTicks() {
        return flightTicks(AscentMath.duration(NerospaceConfig.rocketsAscentHeight()));
    }

    /**
     * Oxygen one crew member uses over one flight: zero unless the leg is airless, otherwise the
     * number of checks (rounded up) times the amount used per check.
     */
    public static int perSeatMb(boolean airlessLeg, int checkTicks, int ridePerCheck) {
        return perSeatMb(airlessLeg, checkTicks, ridePerCheck,
                AscentMath.duration(NerospaceConfig.rocketsAscentHeight()));
    }

    /** {@link #perSeatMb(boolean, int, int)} for an explicit climb length. */
    public static int perSeatMb(boolean airlessLeg, int checkTicks, int ridePerCheck, int ascentTicks) {
        // A leg that is not airless, or a check interval of zero or below, costs nothing, which
        // also avoids dividing by zero. Otherwise a 170-tick flight checked every 20 ticks needs 9
        // checks, and a negative amount per check counts as zero.
        return !airlessLeg || checkTicks <= 0
                ? 0
                : Math.ceilDiv(flightTicks(ascentTicks), checkTicks) * Math.max(0, ridePerCheck);
    }

    /** Oxygen the ship must carry for this crew; a solo flight needs none. */
    public static int oxygenNeeded(int crew, int perSeat) {
        // A solo flight costs nothing, while three crew at 60 each need 180.
        return crew >= 2 ? crew * Math.max(0, perSeat) : 0;
    }

    /** How many seats the given oxygen covers, capped at {@code cap}. */
    public static int oxygenFor(int oxygen, int perSeat, int cap) {
        // A seat that costs nothing means oxygen sets no limit, and this also skips a division by
        // zero.
        if (perSeat <= 0) return cap;
        // Negative oxygen covers no seats, and 130 at 60 per seat covers 2.
        return Math.max(0, Math.min(cap, oxygen / perSeat));
    }

    /**
     * Splits a reserve equally across the crew; when it does not divide evenly, the remainder
     * goes one each to the lowest seats.
     */
    public static int[] splitReserve(int total, int crew) {
        // No crew gets no shares, and a negative total is split as zero.
        if (crew <= 0) return new int[0];
        int safe = Math.max(0, total);
        int[] shares = new int[crew];
        int each = safe / crew;
        int remainder = safe % crew;
        for (int i = 0; i < crew; i++) {
            // For example, 10 across 4 gives 3, 3, 2, 2.
            shares[i] = each + (i < remainder ? 1 : 0);
        }
        return shares;
    }

    /** The first seated entry, or {@code null} when nobody is seated. */
    @Nullable
    public static <T> T pilotOf(List<T> seated) {
        return seated.isEmpty() ? null : seated.get(0);
    }

    /** True when both pilots are known and differ. */
    public static boolean handedOver(@Nullable UUID launchPilot, @Nullable UUID arrivalPilot) {
        return launchPilot != null && arrivalPilot != null && !launchPilot.equals(arrivalPilot);
    }

    // ---------------------------------------------------------------------------------- //
    // Command
    // ---------------------------------------------------------------------------------- //

    /** The vehicle's pilot: the first passenger, if it is a {@link Player}. */
    @Nullable
    public static Player pilot(Entity vehicle) {
        // Only the first passenger is considered, so a non-player in front leaves the vehicle
        // without a pilot even when players ride behind it.
        return vehicle.getFirstPassenger() instanceof Player player ? player : null;
    }

    /** Every seated player, pilot first. */
    public static List<Player> seated(Entity vehicle) {
        List<Player> out = new ArrayList<>(HARD_CAP);
        for (Entity passenger : vehicle.getPassengers()) {
            if (passenger instanceof Player player) out.add(player);
        }
        return out;
    }

    /** {@link #seated} as {@link ServerPlayer}s. */
    public static List<ServerPlayer> seatedServer(Entity vehicle) {
        List<ServerPlayer> out = new ArrayList<>(HARD_CAP);
        for (Entity passenger : vehicle.getPassengers()) {
            // Only server-side player objects pass, so on the client this list is empty.
            if (passenger instanceof ServerPlayer player) out.add(player);
        }
        return out;
    }

    /** How many seats are taken by players; other passengers are not counted. */
    public static int count(Entity vehicle) {
        int n = 0;
        for (Entity passenger : vehicle.getPassengers()) {
            if (passenger instanceof Player) n++;
        }
        return n;
    }

    /** True when {@code player} is the vehicle's pilot. */
    public static boolean isPilot(Entity vehicle, @Nullable Player player) {
        // This compares identity, so it must be the same entity object and not just the same
        // player.
        return player != null && pilot(vehicle) == player;
    }

    /**
     * Whether {@code player} may issue a command to the vehicle: always for no player, otherwise
     * as {@link LaunchSeat#mayLaunch} decides from an empty vehicle and pilot status.
     */
    public static boolean mayCommand(Entity vehicle, @Nullable Player player) {
        // A null player is always allowed. Otherwise the vehicle's emptiness and the player's
        // pilot status decide.
        return player == null || LaunchSeat.mayLaunch(vehicle.getPassengers().isEmpty(), isPilot(vehicle, player));
    }

    // ---------------------------------------------------------------------------------- //
    // Taking a seat
    // ---------------------------------------------------------------------------------- //

    /** The answer to a request to take a seat. */
    public enum SeatAnswer {
        OK,
        NOT_VIEWER,
        OUT_OF_REACH,
        UNCREWED,
        IN_FLIGHT,
        ALREADY_ABOARD,
        FULL,
        SNEAKING;

        /** Cached once, since {@link #values()} returns a fresh copy on every call. */
        private static final SeatAnswer[] VALUES = values();

        /** Ordinal plus one, so no answer encodes to zero. */
        public int encode() {
            // Codes follow declaration order, so reordering or inserting answers changes what an
            // encoded value means.
            return ordinal() + 1;
        }

        /** Inverse of {@link #encode}; an unknown code decodes to {@link #OK}. */
        public static SeatAnswer decode(int code) {
            // Zero and out-of-range codes read as OK.
            return code < 1 || code > VALUES.length ? OK : VALUES[code - 1];
        }
    }

    /** Whether a player may take a seat, and if not, the first reason that refuses it. */
    public static SeatAnswer takeSeat(boolean viewer, double reachSq, boolean crewedHull, boolean inFlight,
            boolean aboard, int seated, int configured, boolean sneaking) {
        // The checks run in this order and the first failure is reported, so a sneaking player at
        // a full rocket gets FULL.
        if (!viewer) return SeatAnswer.NOT_VIEWER;
        // This is written as a negated comparison so that a NaN distance is refused. The limit is
        // 4.5 squared, which is 20.25.
        if (!(reachSq <= SEAT_REACH * SEAT_REACH)) return SeatAnswer.OUT_OF_REACH;
        if (!crewedHull) return SeatAnswer.UNCREWED;
        if (inFlight) return SeatAnswer.IN_FLIGHT;
        if (aboard) return SeatAnswer.ALREADY_ABOARD;
        if (!hasSeat(seated, configured)) return SeatAnswer.FULL;
        if (sneaking) return SeatAnswer.SNEAKING;
        return SeatAnswer.OK;
    }
}

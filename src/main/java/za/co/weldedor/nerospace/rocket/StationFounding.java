package za.co.weldedor.nerospace.rocket;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * Pure decision rules for founding a charter station, kept free of any level so
 * the whole matrix is testable: the placement checks (registry cap first, then
 * the radius, then spacing) and the button-outcome matrix that decides what
 * does/doesn't consume a charter.
 */
public final class StationFounding {
    /** Build altitude band for the platform centre. */
    public static final int MIN_Y = 64;
    public static final int MAX_Y = 256;

    public enum Placement { OK, TOO_CLOSE, TOO_FAR, REGISTRY_FULL }

    /**
     * Resolved button intent. {@code FOUND_FREE} places a fresh station without
     * spending a charter, {@code FOUND_CONSUME} places one and consumes a
     * charter; {@code REDIRECT*} do not found here.
     */
    public enum Outcome { FOUND_FREE, FOUND_CONSUME, REDIRECT, REDIRECT_FULL }

    /**
     * Outcome of a placement check. {@code blocker} is the nearest conflicting
     * station for TOO_CLOSE ({@code nearOrigin} marks the too-close-to-origin
     * case, which has no blocker). {@code centre} is echoed back.
     */
    public record PlaceResult(Placement outcome, BlockPos centre,
                              @Nullable StationRegistry.StationEntry blocker,
                              boolean nearOrigin) {}

    private StationFounding() {}

    /**
     * Uses the station's saved rule when present, else enforces unless
     * launching.
     */
    public static boolean charterRuleAware(@Nullable Boolean savedRule, boolean launching) {
        // An explicit saved false turns enforcement off even when not launching; only a missing
        // rule falls back to the launch flag.
        return savedRule != null ? savedRule : !launching;
    }

    /**
     * Snap the computer's feet position to the platform's <em>y-1</em> centre,
     * with Y clamped inside MIN_Y..MAX_Y.
     */
    public static BlockPos snap(BlockPos feet) {
        // The clamp applies after the minus one: feet at Y 300 give 256, feet at Y 10 give 64. X
        // and Z pass through unchanged.
        int y = Math.max(MIN_Y, Math.min(MAX_Y, feet.getY() - 1));
        return new BlockPos(feet.getX(), y, feet.getZ());
    }

    /** Chebyshev (square) distance on the horizontal plane. */
    public static int chebyshev(BlockPos a, BlockPos b) {
        return Math.max(Math.abs(a.getX() - b.getX()), Math.abs(a.getZ() - b.getZ()));
    }

    /**
     * Run the placement checks in order: registry cap, radius from the origin,
     * spacing from the origin, then spacing from the nearest existing station.
     */
    public static PlaceResult checkPlacement(BlockPos centre, List<StationRegistry.StationEntry> stations,
                                              int minSpacing, int maxRadius, boolean registryFull) {
        // The cap is checked before position, so a full registry reports REGISTRY_FULL even for a
        // spot that is also too far or too close.
        if (registryFull) return new PlaceResult(Placement.REGISTRY_FULL, centre, null, false);
        // This is a per-axis bound, so the allowed area is a square around the origin, and a
        // centre exactly at maxRadius still passes.
        if (Math.abs(centre.getX()) > maxRadius || Math.abs(centre.getZ()) > maxRadius) {
            return new PlaceResult(Placement.TOO_FAR, centre, null, false);
        }
        // The test is strictly less-than, so a centre whose larger horizontal offset equals
        // minSpacing passes. Y is never considered.
        if (chebyshev(centre, BlockPos.ZERO) < minSpacing) {
            return new PlaceResult(Placement.TOO_CLOSE, centre, null, true); // too close to the origin
        }
        StationRegistry.StationEntry near = null;
        int dNear = Integer.MAX_VALUE;
        for (StationRegistry.StationEntry e : stations) {
            int d = chebyshev(centre, e.center());
            // Only stations closer than minSpacing are candidates, and the nearest one wins. A tie
            // keeps the first station in list order.
            if (d < minSpacing && d < dNear) { dNear = d; near = e; }
        }
        return near != null
                ? new PlaceResult(Placement.TOO_CLOSE, centre, near, false)
                : new PlaceResult(Placement.OK, centre, null, false);
    }

    /** OK is the only placement that consumes the charter. */
    public static boolean consumesCharter(Placement placement) {
        return placement == Placement.OK;
    }

    /**
     * The button matrix. Without the legacy perk and without a charter the
     * button redirects; a full registry redirects with the full notice;
     * otherwise the legacy perk founds for free and a charter founds and is
     * consumed.
     */
    public static Outcome resolve(boolean legacy, boolean hasCharter, boolean registryFull) {
        // Lacking both legacy and a charter redirects before the full check runs, so such a player
        // never sees the full notice.
        if (!legacy && !hasCharter) return Outcome.REDIRECT;
        if (registryFull) return Outcome.REDIRECT_FULL;
        return legacy ? Outcome.FOUND_FREE : Outcome.FOUND_CONSUME;
    }
}

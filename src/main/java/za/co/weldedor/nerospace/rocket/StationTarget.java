package za.co.weldedor.nerospace.rocket;

import net.minecraft.core.BlockPos;

/**
 * One station entry in a journey's resolved visit list.
 *
 * <p>{@code centre} is the station's slot centre, {@code padCenter} the pad the
 * leg targets, {@code dock} the chosen docking ring and {@code legacyPad} the
 * legacy pad; the optional pieces resolve to empty when absent.</p>
 */
public record StationTarget(
    int slot,
    BlockPos centre,
    BlockPos padCenter,
    java.util.Optional<PadCandidate> dock,
    java.util.Optional<PadCandidate> legacyPad
) {
    /** The station's claim radius around {@code centre}. */
    public static final int CLAIM_RADIUS = 48;

    public StationTarget {
        // Null optionals are normalised to empty so callers need no null check on dock or
        // legacyPad. The other components are not checked.
        dock = dock == null ? java.util.Optional.empty() : dock;
        legacyPad = legacyPad == null ? java.util.Optional.empty() : legacyPad;
    }
}

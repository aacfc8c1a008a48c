/*
 * Holds the inputs for resolving one landing as a record. The compact constructor turns null
 * fields into empty values or BlockPos.ZERO, and copies the pad list and excluded ids, so later
 * changes to the caller's collections do not show through. excluding builds a derived context for
 * a retry that leaves out one node.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;

/**
 * Inputs for {@link LandingResolver} for one landing.
 */
public record LandingContext(
        String destinationDim,
        int explicitPadIndex,
        List<PadCandidate> padsInDestination,
        Optional<ReturnSite> returnSite,
        Optional<String> originPadName,
        boolean originRegistered,
        BlockPos arrivalAnchor,
        Optional<StationTarget> station,
        PodSearch.Sampler sampler,
        Set<Integer> excludedNodeIds
) {
    public LandingContext {
        padsInDestination = padsInDestination == null ? List.of() : List.copyOf(padsInDestination);
        returnSite = returnSite == null ? Optional.empty() : returnSite;
        originPadName = originPadName == null ? Optional.empty() : originPadName;
        station = station == null ? Optional.empty() : station;
        excludedNodeIds = excludedNodeIds == null ? Set.of() : Set.copyOf(excludedNodeIds);
        arrivalAnchor = arrivalAnchor == null ? BlockPos.ZERO : arrivalAnchor;
    }

    /** Whether a station target is present. */
    public boolean destinationIsStation() {
        return station.isPresent();
    }

    /** A copy that also excludes {@code nodeId} and has no explicit pad index. */
    public LandingContext excluding(int nodeId) {
        Set<Integer> ex = new HashSet<>(excludedNodeIds);
        ex.add(nodeId);
        // Passing -1 clears the explicit pad index, so the node just excluded cannot come back
        // through it; the constructor copies ex again.
        return new LandingContext(destinationDim, -1, padsInDestination, returnSite, originPadName, originRegistered,
                arrivalAnchor, station, sampler, ex);
    }
}

/*
 * Calls LandingResolver.resolve directly on hand-built LandingContext values, with no server
 * involved. Every pad is a LAUNCH_PAD at y64 and z0, and its x sets its distance from the target
 * (0, 64, 0). The tests check which pad or station dock the decision picks, plus the step and
 * flags it reports.
 */
package za.co.weldedor.nerospace.rocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

class LandingResolverTest {
    private static PadCandidate pad(int id, String name, int x, boolean occupied) {
        BlockPos p = new BlockPos(x, 64, 0);
        // The same position is passed for both BlockPos arguments. Only id, name, x and occupied
        // vary between pads.
        return new PadCandidate(id, name, PadKind.LAUNCH_PAD, p, p, Direction.NORTH, true, occupied);
    }

    private static LandingContext ctx(int index, List<PadCandidate> pads, Optional<String> origin,
            Optional<StationTarget> station) {
        // Only the selected index, the pads, the origin name and the station target vary; the
        // dimension and target point are fixed.
        return new LandingContext("nerospace:mars", index, pads, Optional.empty(), origin, true,
                new BlockPos(0, 64, 0), station, null, Set.of());
    }

    @Test
    void anOccupiedSelectionFallsToTheNamedTwinThenTheNearestPad() {
        List<PadCandidate> pads = List.of(pad(1, "Home", 10, true), pad(2, "Pad 7", 40, false),
                pad(3, "Home", 900, false));
        // Index 0 selects pad 1, "Home" at x10, which is occupied. The origin "Home" pairs with
        // pad 3, also named "Home", at x900, even though the free pad 2 at x40 is nearer. The
        // decision reports step 3 and sets padOccupied.
        LandingDecision paired = LandingResolver.resolve(ctx(0, pads, Optional.of("Home"), Optional.empty()));
        LandingDecision.PadLanding landing = assertInstanceOf(LandingDecision.PadLanding.class, paired);
        assertEquals(3, landing.pad().id());
        assertEquals(3, landing.step());
        assertTrue(landing.flags().padOccupied());
        // An auto label never pairs: the nearest free pad takes the rocket.
        LandingDecision nearest = LandingResolver.resolve(ctx(0, pads, Optional.of("Pad 7"), Optional.empty()));
        assertEquals(2, nearest.nodeId());
        assertEquals(4, ((LandingDecision.PadLanding) nearest).step());
    }

    @Test
    void aStationWithAnOccupiedRingDocksAtItsLegacyPad() {
        // The ring at x0 is occupied and the legacy pad at x8 is free. The station target uses the
        // legacy pad's centre.
        PadCandidate ring = pad(5, "", 0, true);
        PadCandidate legacy = pad(6, "", 8, false);
        StationTarget st = new StationTarget(0, BlockPos.ZERO, legacy.center(), Optional.of(ring), Optional.of(legacy));
        LandingDecision.StationDock dock = assertInstanceOf(LandingDecision.StationDock.class,
                LandingResolver.resolve(ctx(-1, List.of(), Optional.empty(), Optional.of(st))));
        assertEquals(6, dock.nodeId());
        // The rocket docks on legacy pad 6, not through the ring, and padOccupied records the busy
        // ring.
        assertTrue(!dock.viaDockingRing() && dock.flags().padOccupied());
    }
}

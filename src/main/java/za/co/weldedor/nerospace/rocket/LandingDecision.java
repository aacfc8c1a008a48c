package za.co.weldedor.nerospace.rocket;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** What the resolver decided. */
public sealed interface LandingDecision {

    /**
     * Position the rocket is placed at; pad landings use the pad centre and pod landings the pod
     * anchor, each via the resolver's spawn helpers.
     */
    Vec3 spawn();

    float yaw();

    Flags flags();

    /** Registry node the landing adopts, or {@code -1} when there is none. */
    int nodeId();

    /**
     * padMissing is set when a selection fails validation or any node is excluded; padOccupied
     * when a considered pad was occupied. NONE means nothing to report.
     */
    record Flags(boolean padMissing, boolean padOccupied) {
        public static final Flags NONE = new Flags(false, false);
    }

    /**
     * Steps 1–4: a real, usable pad. {@code step} is the rung that matched (1 exact selection, 2 return
     * site, 3 paired origin, 4 nearest).
     */
    record PadLanding(PadCandidate pad, int step, Vec3 spawn, float yaw, Flags flags) implements LandingDecision {
        @Override
        public int nodeId() {
            return pad.id();
        }
    }

    /** No usable pad: a landing pod takes the rocket, possibly an existing one reused. */
    record PodLanding(BlockPos site, boolean existingPodReused, int ringReached, int climbUsed, Vec3 spawn,
                      float yaw, Flags flags, int reusedNodeId) implements LandingDecision {
        @Override
        public int nodeId() {
            // Stays -1 unless the pod search reused a pod whose anchor matches a listed
            // destination pad.
            return reusedNodeId;
        }
    }

    /** Landing at a station, either at its docking ring or at its legacy pad. */
    record StationDock(PadCandidate target, boolean viaDockingRing, Vec3 spawn, float yaw, Flags flags)
            implements LandingDecision {
        @Override
        public int nodeId() {
            return target.id();
        }
    }
}

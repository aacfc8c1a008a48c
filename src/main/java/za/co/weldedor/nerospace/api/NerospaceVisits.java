/*
 * Reads a player's stored planet visits and turns each stored string into a PlanetId, giving
 * add-ons an unmodifiable set in export order.
 */
package za.co.weldedor.nerospace.api;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import za.co.weldedor.nerospace.progression.PlanetVisitState;

/** Read-only view of which planets a player has visited, for add-ons. */
public final class NerospaceVisits {

    private NerospaceVisits() {}

    /**
     * The planets {@code player} has arrived on at least once, in arrival order; empty for an
     * unknown player.
     */
    public static Set<PlanetId> visitedPlanets(MinecraftServer server, UUID player) {
        Set<PlanetId> out = new LinkedHashSet<>();
        // The LinkedHashSet drops repeats, so a planet exported twice appears once, at its first
        // place.
        for (String planet : PlanetVisitState.get(server).export(player)) {
            Identifier id = Identifier.tryParse(planet);
            // A malformed stored id is skipped rather than reported.
            if (id != null) {
                out.add(new PlanetId(id));
            }
        }
        // Arrival order is kept, so callers that cap the list keep the earliest planets.
        return Collections.unmodifiableSet(out);
    }
}

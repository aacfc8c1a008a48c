/*
 * Fixes, at class load, an ordered list of dimensions a rocket may target, and answers questions
 * about it by index. It offers bounds-checked lookups, tiers, display names, and 32-bit masks
 * where bit i stands for list entry i. LaunchConsoleMenu splits reachableMask and closedGateMask
 * into data slots, so their bit layout must follow the list order.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/** The places a rocket can fly to, by dimension. */
public final class Destinations {
    /**
     * The destination list the launch console indexes: the Overworld first, then every planet in
     * {@link Planets#ALL} order. An index is a bit in the selection masks of
     * {@link DestinationSelection}, so the list never grows past 31 entries.
     */
    private static final List<ResourceKey<Level>> ALL = build();

    private Destinations() {
    }

    private static List<ResourceKey<Level>> build() {
        List<ResourceKey<Level>> out = new ArrayList<>();
        out.add(ModDimensions.OVERWORLD);
        for (PlanetDefinition planet : Planets.ALL) {
            // A planet whose dimension is already listed (the Overworld included) is skipped. The
            // cap of 31 keeps the highest index at 30, so 1 << i never reaches the sign bit.
            if (!out.contains(planet.dimension()) && out.size() < 31) out.add(planet.dimension());
        }
        // List.copyOf makes the list unmodifiable, so all() can hand it out without callers being
        // able to shift indices.
        return List.copyOf(out);
    }

    /** Every destination, in index order. */
    public static List<ResourceKey<Level>> all() {
        return ALL;
    }

    /** How many destinations there are. */
    public static int count() {
        return ALL.size();
    }

    /** The destination at {@code index}, or null outside the list. */
    @Nullable
    public static ResourceKey<Level> dimension(int index) {
        // With 4 destinations, both -1 and 4 give null.
        return index >= 0 && index < ALL.size() ? ALL.get(index) : null;
    }

    /** The index of a dimension, or -1 when it is no destination. */
    public static int indexOf(@Nullable ResourceKey<Level> dimension) {
        return dimension == null ? -1 : ALL.indexOf(dimension);
    }

    /** The rocket tier a destination asks for: the planet's unlock tier, 1 for the Overworld. */
    public static int unlockTier(ResourceKey<Level> dimension) {
        PlanetDefinition planet = Planets.get(dimension);
        // Any dimension with no planet definition asks for tier 1.
        return planet != null ? planet.unlockTier() : 1;
    }

    /**
     * The destinations a rocket of this tier may fly to from {@code here}, as a bit set: loaded,
     * within the tier, and not the level the rocket stands in.
     */
    public static int reachableMask(MinecraftServer server, @Nullable ResourceKey<Level> here, int tierLevel) {
        int mask = 0;
        for (int i = 0; i < ALL.size(); i++) {
            ResourceKey<Level> dimension = ALL.get(i);
            // here may be null, which matches no entry. A tier-2 rocket gets no bit for a tier-3
            // planet, whether or not that planet is loaded.
            if (dimension.equals(here) || unlockTier(dimension) > tierLevel) continue;
            // A destination needs both the availability check and an actually loaded ServerLevel;
            // index 3 passing both sets bit value 8.
            if (Planets.isAvailable(server, dimension) && server.getLevel(dimension) != null) mask |= 1 << i;
        }
        return mask;
    }

    /** The destinations behind a progression gate this player has not opened, as a bit set. */
    public static int closedGateMask(ServerPlayer player) {
        int mask = 0;
        for (int i = 0; i < ALL.size(); i++) {
            PlanetDefinition planet = Planets.get(ALL.get(i));
            // An entry with no planet definition, or a planet with no core gate, never gets a bit.
            if (planet == null || planet.coreGate().isEmpty()) continue;
            Identifier gate = planet.coreGate().get();
            if (!ProgressionGates.isOpen(player, gate)) mask |= 1 << i;
        }
        return mask;
    }

    /** A planet's name (its English name when no translation is loaded), else the dimension id. */
    public static Component displayName(ResourceKey<Level> dimension) {
        PlanetDefinition planet = Planets.get(dimension);
        // The key is planet.nerospace. followed by langId; the English name shows only when that
        // key has no translation.
        return planet != null
                ? Component.translatableWithFallback("planet.nerospace." + planet.langId(), planet.englishName())
                : Component.literal(dimension.identifier().toString());
    }
}

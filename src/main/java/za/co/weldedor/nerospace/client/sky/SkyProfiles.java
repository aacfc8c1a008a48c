package za.co.weldedor.nerospace.client.sky;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * The sky profiles every planet carries, read from {@code sky/<path>.json} in the sky id's namespace.
 *
 * <p>Profiles are keyed by sky id, so two planets may share one profile, and a profile missing from
 * the loaded packs resolves to {@link SkyProfile#VANILLA}.</p>
 */
public final class SkyProfiles implements ResourceManagerReloadListener {
    public static final SkyProfiles INSTANCE = new SkyProfiles();
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "sky_profiles");

    /**
     * The map is replaced whole and never mutated, so lock-free readers see either the old map or
     * the new one.
     */
    private static volatile Map<Identifier, SkyProfile> profiles = Map.of();

    /** Bumped each reload so caches keyed on a profile can tell one load from the next. */
    private static volatile int generation;

    private SkyProfiles() {
    }

    /** The profile for a sky id, or {@link SkyProfile#VANILLA} when that id has no JSON. */
    public static SkyProfile get(Identifier skyId) {
        return profiles.getOrDefault(skyId, SkyProfile.VANILLA);
    }

    public static int generation() {
        return generation;
    }

    @Override
    public void onResourceManagerReload(ResourceManager manager) {
        Map<Identifier, SkyProfile> built = new HashMap<>();
        // Only sky ids that some planet names are loaded, and other files under sky/ are ignored.
        // Planets sharing an id read the same file again, and the last result stored wins.
        for (PlanetDefinition planet : Planets.ALL) {
            Identifier skyId = planet.traits().skyProfile();
            Identifier file = Identifier.fromNamespaceAndPath(
                    skyId.getNamespace(), "sky/" + skyId.getPath() + ".json");
            Optional<Resource> resource = manager.getResource(file);
            if (resource.isEmpty()) {
                // A missing file leaves the id absent, so get() returns VANILLA for it.
                continue;
            }
            try (Reader reader = resource.get().openAsReader()) {
                JsonElement json = JsonParser.parseReader(reader);
                // A partial decode is logged and still stored.
                SkyProfile.CODEC.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(err -> NerospaceCommon.LOGGER.warn(
                                "[Nerospace] sky profile {}: {}", file, err))
                        .ifPresent(p -> built.put(skyId, p));
            } catch (Exception ex) {
                NerospaceCommon.LOGGER.warn("[Nerospace] could not read sky profile {}: {}", file, ex.toString());
            }
        }
        // The map is published before the generation bump, so a reader that sees the new
        // generation also sees the new map.
        profiles = Map.copyOf(built);
        generation++;
    }
}

package za.co.weldedor.nerospace.rocket;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/** The places a rocket can fly to, by dimension. */
public final class Destinations {
    private Destinations() {
    }

    /** A planet's name (its English name when no translation is loaded), else the dimension id. */
    public static Component displayName(ResourceKey<Level> dimension) {
        PlanetDefinition planet = Planets.get(dimension);
        return planet != null
                ? Component.translatableWithFallback("planet.nerospace." + planet.langId(), planet.englishName())
                : Component.literal(dimension.identifier().toString());
    }
}

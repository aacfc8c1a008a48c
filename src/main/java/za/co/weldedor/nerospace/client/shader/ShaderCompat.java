package za.co.weldedor.nerospace.client.shader;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.client.sky.SkyProfile;
import za.co.weldedor.nerospace.client.sky.SkyProfiles;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * Supplies the optional Iris dimension override to the renderer mixins, and
 * whether the planet sky should be drawn under an active shader pack.
 */
public final class ShaderCompat {
    private ShaderCompat() {
    }

    /**
     * The mixin return for the dimension getters: the Iris dimension constant to
     * use, or null for no override.
     */
    public static Object remap(Object current) {
        // LinkageError is caught too, since the Iris classes can fail to link at call time.
        try {
            Optional<ShaderDimension> override = override();
            // Null both when no override applies and when the Iris constants are unavailable.
            return override.isEmpty() ? null : IrisBridge.dimensionConstant(override.get());
        } catch (RuntimeException | LinkageError e) {
            // An Iris-side failure must degrade to "no override", never break rendering.
            return null;
        }
    }

    /**
     * The override for the current dimension, or empty when the override must
     * stay off. Owns the config, the client-level lookup, and the pack-naming
     * probe; the pure policy is {@link ShaderCompatRules}.
     */
    public static Optional<ShaderDimension> override() {
        // The config is read on every call, so a changed setting applies at once.
        ShaderCompatRules.Mode mode = ShaderCompatRules.Mode.byName(NerospaceConfig.shadersDimensionCompat());
        // "off" short-circuits before any Iris call is attempted.
        if (mode != ShaderCompatRules.Mode.AUTO) {
            return Optional.empty();
        }
        // There is no level outside a world, for example on the title screen.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return Optional.empty();
        }
        Optional<PlanetDefinition> planet = Planets.byDimension(level.dimension());
        if (planet.isEmpty()) {
            return Optional.empty(); // not a Nerospace dimension — nothing to remap
        }
        SkyProfile profile = SkyProfiles.get(planet.get().traits().skyProfile());
        ShaderDimension choice = ShaderDimension.byName(profile.shaderDimension());
        // Returns before the Iris probe, since overworld never yields an override.
        if (choice == ShaderDimension.OVERWORLD) {
            return Optional.empty(); // the default remap already is overworld
        }
        // A pack with its own entry for this dimension is left alone. Touch Iris
        // only here, after the cheap checks decided the override is worth considering.
        Identifier id = level.dimension().identifier();
        boolean packNamesIt = IrisBridge.packNames(id.getNamespace(), id.getPath());
        // True because the planet lookup above already succeeded.
        return ShaderCompatRules.override(mode, true, choice, packNamesIt);
    }

    /**
     * Whether the planet sky should be drawn: always without an active shader
     * pack, otherwise only when {@code shadersDrawPlanetSky} is enabled.
     */
    public static boolean drawPlanetSky() {
        return ShaderCompatRules.drawPlanetSky(IrisBridge.packActive(),
                NerospaceConfig.shadersDrawPlanetSky());
    }
}

/*
 * Registers the client renderer for the Moon Hopper entity type with the supplied sink, pairing a
 * model built from a freshly baked body layer with a texture in the nerospace namespace.
 */
package za.co.weldedor.nerospace.world.planet.luna.client;

import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.client.ClientEntityRenderers;
import za.co.weldedor.nerospace.client.GreenxertzCreatureRenderer;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;

/**
 * Renderer registration for Luna entities.
 */
public final class LunaEntityRenderers {

    private LunaEntityRenderers() {}

    /**
     * Builds a texture id from a short name, so moon_hopper becomes
     * nerospace:textures/entity/moon_hopper.png.
     */
    private static Identifier tex(String name) {
        return Identifier.fromNamespaceAndPath("nerospace", "textures/entity/" + name + ".png");
    }

    public static void registerAll(ClientEntityRenderers.Sink sink) {
        // The factory runs for each renderer context, so each renderer bakes its own model root.
        sink.register(LunaContent.MOON_HOPPER.get(),
                context -> new GreenxertzCreatureRenderer(context,
                        new MoonHopperModel(MoonHopperModel.createBodyLayer().bakeRoot()),
                        tex("moon_hopper"), 0.9F, 0.9F, 0.9F, 0.3F));
    }
}

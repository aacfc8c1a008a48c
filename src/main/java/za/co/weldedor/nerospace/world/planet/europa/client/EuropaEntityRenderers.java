/*
 * Registers the renderers for Europa's three creatures with a client renderer sink. registerAll
 * passes one factory per entity type, and each factory, when given a render context, bakes its
 * model's body layer and builds a GreenxertzCreatureRenderer with base and glow textures resolved
 * by tex.
 */
package za.co.weldedor.nerospace.world.planet.europa.client;

import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.client.ClientEntityRenderers;
import za.co.weldedor.nerospace.client.GreenxertzCreatureRenderer;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;

/**
 * Europa's creature renderers, all over the shared {@link GreenxertzCreatureRenderer}, each with a
 * base texture and a glow texture.
 */
public final class EuropaEntityRenderers {

    /**
     * Only static members are used, so no instance is made.
     */
    private EuropaEntityRenderers() {}

    /**
     * Maps a bare name into the nerospace texture folder, so "vent_ray" becomes
     * nerospace:textures/entity/vent_ray.png.
     */
    private static Identifier tex(String name) {
        return Identifier.fromNamespaceAndPath("nerospace", "textures/entity/" + name + ".png");
    }

    public static void registerAll(ClientEntityRenderers.Sink sink) {
        // Each entity type is read with get() when registerAll runs, but the model is baked only
        // when the sink calls the lambda with a context, so every call bakes a fresh model.
        sink.register(
                EuropaContent.LANTERN_DRIFTER.get(),
                context -> new GreenxertzCreatureRenderer(
                        context,
                        new LanternDrifterModel(LanternDrifterModel.createBodyLayer().bakeRoot()),
                        tex("lantern_drifter"),
                        0.7f,
                        0.7f,
                        0.7f,
                        0.0f,
                        tex("lantern_drifter_glow")));
        sink.register(
                EuropaContent.VENT_RAY.get(),
                context -> new GreenxertzCreatureRenderer(
                        context,
                        new VentRayModel(VentRayModel.createBodyLayer().bakeRoot()),
                        tex("vent_ray"),
                        0.75f,
                        0.75f,
                        0.75f,
                        0.5f,
                        tex("vent_ray_glow")));
        sink.register(
                EuropaContent.SHELL_SKATER.get(),
                context -> new GreenxertzCreatureRenderer(
                        context,
                        new ShellSkaterModel(ShellSkaterModel.createBodyLayer().bakeRoot()),
                        tex("shell_skater"),
                        0.8f,
                        0.8f,
                        0.8f,
                        0.4f,
                        tex("shell_skater_glow")));
    }
}

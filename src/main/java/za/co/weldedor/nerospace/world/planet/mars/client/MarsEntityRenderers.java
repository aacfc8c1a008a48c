/*
 * Hands the sink a renderer factory for the dust devil, salvage drone, dust strider and rover
 * types. Each entity type is fetched with .get() when registerAll runs, so it must be called after
 * those types are registered. The drone and strider factories build a model from its freshly baked
 * body layer.
 */
package za.co.weldedor.nerospace.world.planet.mars.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.client.ClientEntityRenderers;
import za.co.weldedor.nerospace.client.GreenxertzCreatureRenderer;
import za.co.weldedor.nerospace.client.MeadowLoperModel;
import za.co.weldedor.nerospace.client.RoverRenderer;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;

/**
 * Registers the renderers of the Mars entities. The Salvage Drone and the
 * Dust Strider reuse the shared creature renderer; the Salvage Drone's body
 * is offset by its hover height.
 */
public final class MarsEntityRenderers {
    /**
     * Package-visible so other classes in this package can read the same offset.
     */
    static final float DRONE_HOVER = 0.3f;

    private MarsEntityRenderers() {
    }

    private static Identifier tex(String name) {
        // For example, "salvage_drone" becomes nerospace:textures/entity/salvage_drone.png.
        return Identifier.fromNamespaceAndPath("nerospace", "textures/entity/" + name + ".png");
    }

    public static void registerAll(ClientEntityRenderers.Sink sink) {
        sink.register(MarsContent.DUST_DEVIL.get(), DustDevilRenderer::new);
        // An anonymous subclass, so only the drone gets the hover offset. The drone also passes a
        // second, glow texture.
        sink.register(MarsContent.SALVAGE_DRONE.get(), context -> new GreenxertzCreatureRenderer(
                context, new SalvageDroneModel(SalvageDroneModel.createBodyLayer().bakeRoot()),
                tex("salvage_drone"), 0.7f, 0.7f, 0.7f, 0.3f,
                tex("salvage_drone_glow")) {
            @Override
            protected void scale(LivingEntityRenderState state, PoseStack poseStack) {
                // The translate comes before super.scale, so the 0.3-block drop is in unscaled
                // units and the base scaling does not shrink it.
                poseStack.translate(0.0f, -DRONE_HOVER, 0.0f);
                super.scale(state, poseStack);
            }
        });
        // The strider uses the MeadowLoper model and its own texture, with no glow texture
        // argument.
        sink.register(MarsContent.DUST_STRIDER.get(), context -> new GreenxertzCreatureRenderer(
                context, new MeadowLoperModel(MeadowLoperModel.createBodyLayer().bakeRoot()),
                tex("dust_strider"), 0.85f, 1.2f, 0.85f, 0.5f));
        sink.register(ModEntities.ROVER.get(), RoverRenderer::new);
    }
}

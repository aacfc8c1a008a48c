package za.co.weldedor.nerospace.client.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Draws a copy of an entity model with a {@linkplain #renderType() render type of its own} at a fixed
 * full light level, e.g. for emissive eyes.
 *
 * <p>A renderer adds a layer with {@link MobRenderer#addLayer(EyesLayer)}; the renderer draws all of
 * its layers after the body.
 */
public abstract class EyesLayer<S extends LivingEntityRenderState, M extends EntityModel<S>> {

    /** Packed light with full sky light and no block light. */
    private static final int FULL_BRIGHT = 0x00F00000;

    /**
     * The parent supplies the shared model at draw time, so this layer holds no model of its own.
     */
    private final RenderLayerParent<S, M> parent;

    protected EyesLayer(RenderLayerParent<S, M> parent) {
        this.parent = parent;
    }

    /** The render type this layer draws with. */
    public abstract RenderType renderType();

    /**
     * Draws this layer for {@code state}.
     *
     * <p>The model comes from the {@linkplain RenderLayerParent#stateModel parent}, so the layer never
     * builds a model of its own and uses the same part transforms the rest of the entity is drawn with.
     */
    public void render(PoseStack poseStack, MultiBufferSource buffers, int light, S state,
            float yRot, float xRot) {
        // renderToBuffer takes the combined vertex color; pass opaque white so the texture renders as-is.
        M model = parent.stateModel();
        // FULL_BRIGHT replaces the light passed in, so this copy looks lit whatever the
        // surroundings. The parts still hold the pose setupAnim gave them for the body, since both
        // draws share one model.
        model.renderToBuffer(poseStack, buffers.getBuffer(renderType()), FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}

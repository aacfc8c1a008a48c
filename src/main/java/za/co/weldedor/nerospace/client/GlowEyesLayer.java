package za.co.weldedor.nerospace.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/**
 * An eyes/glow layer whose glow texture is resolved from the render state.
 *
 * <p>The render type is looked up per render from a per-texture cache, so entities sharing this
 * layer can each glow with their own texture.
 */
public class GlowEyesLayer<S extends LivingEntityRenderState> extends EyesLayer<S, EntityModel<S>> {

    private final Function<S, Identifier> glowTexture;
    /**
     * One render type per glow texture, created on first use and kept for the layer's lifetime.
     */
    private final Map<Identifier, RenderType> types = new HashMap<>();
    /**
     * Written by submit and returned by renderType(). It is null until submit has run once.
     */
    private RenderType current;

    /** Always glow with one fixed texture. */
    public GlowEyesLayer(RenderLayerParent<S, EntityModel<S>> renderer, Identifier glowTexture) {
        this(renderer, state -> glowTexture);
    }

    /** Glow with a texture chosen per render state. */
    public GlowEyesLayer(RenderLayerParent<S, EntityModel<S>> renderer, Function<S, Identifier> glowTexture) {
        super(renderer);
        this.glowTexture = glowTexture;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
                       S state, float yRot, float xRot) {
        // Must be assigned before super.submit, because the parent obtains its render type through
        // renderType() during that call.
        current = types.computeIfAbsent(glowTexture.apply(state), RenderTypes::eyes);
        super.submit(poseStack, submitNodeCollector, packedLight, state, yRot, xRot);
    }

    @Override
    public RenderType renderType() {
        return current;
    }
}

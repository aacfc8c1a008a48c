/*
 * Draws a mob with a GreenxertzMobModel, a single fixed texture and a constant per-axis stretch
 * applied through the pose stack before the model is drawn. The second constructor also adds a
 * GlowEyesLayer carrying its own texture. The render state is a plain LivingEntityRenderState, so
 * the model animates only from the shared living-entity fields such as age and walk position.
 */
package za.co.weldedor.nerospace.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/**
 * The shared creature renderer: one {@link GreenxertzMobModel} drawn with one texture, stretched
 * by a fixed per-axis scale, optionally with a self-lit glow texture over it (a
 * {@link GlowEyesLayer}).
 */
public class GreenxertzCreatureRenderer<T extends Mob>
        extends MobRenderer<T, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {

    /**
     * Returned for every entity whatever its state, so all creatures drawn by one renderer share
     * one skin.
     */
    private final Identifier texture;
    /**
     * Per-axis multipliers applied in scale each frame; 1 keeps the model's size, and differing
     * values stretch it unevenly.
     */
    private final float scaleX;
    private final float scaleY;
    private final float scaleZ;

    public GreenxertzCreatureRenderer(EntityRendererProvider.Context context,
                                      GreenxertzMobModel<LivingEntityRenderState> model, Identifier texture,
                                      float scaleX, float scaleY, float scaleZ, float shadowRadius) {
        // The shadow radius given here is not touched by the stretch, so it has to be chosen for
        // the already scaled size.
        super(context, model, shadowRadius);
        this.texture = texture;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleZ = scaleZ;
    }

    /** The same, with the glow texture drawn fully lit over the body. */
    public GreenxertzCreatureRenderer(EntityRendererProvider.Context context,
                                      GreenxertzMobModel<LivingEntityRenderState> model, Identifier texture,
                                      float scaleX, float scaleY, float scaleZ, float shadowRadius,
                                      Identifier glowTexture) {
        // Chains to the plain constructor first so every field is set before the glow layer is
        // added on top of the body.
        this(context, model, texture, scaleX, scaleY, scaleZ, shadowRadius);
        addLayer(new GlowEyesLayer<>(this, glowTexture));
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return this.texture;
    }

    @Override
    protected void scale(LivingEntityRenderState state, PoseStack poseStack) {
        // Runs as part of the living-entity transform, so the stretch also applies to any layer
        // drawn over the model.
        poseStack.scale(this.scaleX, this.scaleY, this.scaleZ);
    }
}

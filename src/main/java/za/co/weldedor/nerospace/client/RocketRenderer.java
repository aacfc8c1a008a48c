/*
 * Renders a rocket entity from baked part trees, one for each combination of tier and pass. The
 * constructor bakes every RocketGeometry layer once. extractRenderState copies the tier level, a
 * texture path built from it and the launch flag into the render state. submit picks that tier's
 * models, flips the pose into model space and submits the hull, glass and glow passes, plus the
 * plume while the rocket launches, each with its own render type and light. The base renderer's
 * own submit runs afterwards in the unflipped pose.
 */
package za.co.weldedor.nerospace.client;

import java.util.EnumMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.rocket.RocketEntity;
import za.co.weldedor.nerospace.rocket.RocketTier;

/**
 * Renders a {@link RocketEntity} from {@link RocketGeometry}: per tier the hull, the glass
 * (translucent), the glow parts (self-lit) and, while the rocket launches, the engine plume.
 */
public class RocketRenderer extends EntityRenderer<RocketEntity, RocketRenderState> {
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Holds a model for every pass of every tier. Because the constructor fills it completely, the
     * lookups in submit never hit a missing key for a tier that RocketTier.byLevel returns.
     */
    private final Map<RocketTier, Map<RocketGeometry.Pass, RocketModel>> models = new EnumMap<>(RocketTier.class);

    public RocketRenderer(EntityRendererProvider.Context context) {
        super(context);
        for (RocketTier tier : RocketTier.values()) {
            Map<RocketGeometry.Pass, RocketModel> passes = new EnumMap<>(RocketGeometry.Pass.class);
            for (RocketGeometry.Pass pass : RocketGeometry.Pass.values()) {
                // Each layer is baked once here, not every frame, and each pass gets its own model
                // so that it can be submitted with a different render type.
                passes.put(pass, new RocketModel(RocketGeometry.layer(tier, pass).bakeRoot()));
            }
            models.put(tier, passes);
        }
        // The shadow radius is one block.
        this.shadowRadius = 1.0F;
    }

    @Override
    public RocketRenderState createRenderState() {
        return new RocketRenderState();
    }

    @Override
    public void extractRenderState(RocketEntity rocket, RocketRenderState state, float partialTick) {
        super.extractRenderState(rocket, state, partialTick);
        // The state keeps the tier as its numeric level, and submit turns it back into a tier with
        // RocketTier.byLevel.
        state.tier = rocket.tier().level();
        // The texture is chosen by the same level. For example, tier level 2 reads
        // nerospace:textures/entity/rocket_t2.png, so every tier needs a texture with that name.
        state.texture = Identifier.fromNamespaceAndPath("nerospace", "textures/entity/rocket_t" + state.tier + ".png");
        state.launching = rocket.isLaunching();
        // Ignition is either fully on or off, following the launch flag, with no ramp in between.
        state.ignition = state.launching ? 1.0F : 0.0F;
    }

    @Override
    public void submit(RocketRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState cameraState) {
        Map<RocketGeometry.Pass, RocketModel> passes = models.get(RocketTier.byLevel(state.tier));
        poseStack.pushPose();
        // Model space has y down: flip it onto the world, the feet on the entity's position.
        poseStack.scale(-state.scale, -state.scale, state.scale);
        // This translation happens in the flipped space, so it lifts the model by 1.501 × scale. A
        // model point 1.5 blocks (24 px) down in model space ends up 0.001 × scale above the
        // entity's position.
        poseStack.translate(0, -1.501F, 0);
        // The passes use ascending order values: 0 for the hull, 1 for the glass and glow, 2 for
        // the plume. All of them share the one texture and differ only in render type.
        submit(passes.get(RocketGeometry.Pass.HULL), state, poseStack, collector.order(0),
                RenderTypes.entityCutout(state.texture), state.lightCoords);
        submit(passes.get(RocketGeometry.Pass.GLASS), state, poseStack, collector.order(1),
                RenderTypes.entityTranslucent(state.texture), state.lightCoords);
        // The glow uses FULL_BRIGHT in place of the sampled light, so it keeps the same brightness
        // in the dark.
        submit(passes.get(RocketGeometry.Pass.GLOW), state, poseStack, collector.order(1),
                RenderTypes.entityTranslucentEmissive(state.texture), FULL_BRIGHT);
        // The plume pass is submitted only while the rocket is launching.
        if (state.launching) {
            submit(passes.get(RocketGeometry.Pass.PLUME), state, poseStack, collector.order(2),
                    RenderTypes.entityTranslucentEmissive(state.texture), FULL_BRIGHT);
        }
        // The flip is popped before the base submit, so whatever the base renderer adds is placed
        // in the entity's unflipped pose.
        poseStack.popPose();
        super.submit(state, poseStack, collector, cameraState);
    }

    private static void submit(RocketModel model, RocketRenderState state, PoseStack poseStack,
            SubmitNodeCollector collector, net.minecraft.client.renderer.rendertype.RenderType type, int light) {
        // Each model is posed from the shared state right before it is submitted, because every
        // pass is a separate part tree.
        model.setupAnim(state);
        // The model is submitted with no damage overlay and a tint of -1.
        collector.submitModel(model, state, poseStack, type, light, OverlayTexture.NO_OVERLAY, -1);
    }

    /** One pass of one tier's part tree. */
    private static final class RocketModel extends EntityModel<RocketRenderState> {
        /**
         * A thin model type that lets each baked root be submitted on its own.
         */
        RocketModel(ModelPart root) {
            super(root);
        }
    }
}

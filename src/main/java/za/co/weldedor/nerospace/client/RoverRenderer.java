/*
 * Draws a rover from a state filled once per frame: the facing, the wheel spin and whether the
 * rover holds energy. Two separately baked copies of the same mesh are kept so that the glow pass
 * can use its own render type and pose. The glow copy is only submitted when the rover has energy.
 */
package za.co.weldedor.nerospace.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerospace.entity.RoverEntity;

/** Renders a {@link RoverEntity}: the body model, the wheel spin, and the glow layer. */
public class RoverRenderer extends EntityRenderer<RoverEntity, RoverRenderState>
{
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("nerospace", "textures/entity/rover/rover.png");
    private static final Identifier GLOW = Identifier.fromNamespaceAndPath("nerospace", "textures/entity/rover/rover_glow.png");

    /** Packed light: block 15, sky 15. */
    private static final int FULL_BRIGHT = 0xF000F0;

    /** The hull, drawn with the entity's own light. */
    private final RoverModel hull;
    /** The same shape again, drawn translucent and self-lit. */
    private final RoverModel glow;

    public RoverRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The layer is baked twice, giving two independent part trees, so each model's setupAnim
        // changes only its own parts.
        hull = new RoverModel(RoverModel.createBodyLayer().bakeRoot(), RenderTypes::entityCutout);
        glow = new RoverModel(RoverModel.createBodyLayer().bakeRoot(), RenderTypes::entityTranslucentEmissive);
    }

    @Override
    public RoverRenderState createRenderState()
    {
        return new RoverRenderState();
    }

    @Override
    public void extractRenderState(RoverEntity rover, RoverRenderState state, float partialTick)
    {
        super.extractRenderState(rover, state, partialTick);
        // rotLerp blends the previous and current yaw by partialTick along the shorter way round,
        // so the turn from 350 to 10 degrees passes through 0.
        state.yRot = Mth.rotLerp(partialTick, rover.yRotO, rover.getYRot());
        state.wheelAngle = rover.wheelAngle(partialTick);
        state.lit = rover.getEnergy() > 0;
    }

    @Override
    protected float getShadowRadius(RoverRenderState state)
    {
        return 0.9F;
    }

    // Cull against the rover's visual bounds rather than its hitbox.
    @Override
    protected AABB getBoundingBoxForCulling(RoverEntity rover, float partialTick)
    {
        return rover.visualBounds();
    }

    @Override
    public void submit(RoverRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState)
    {
        poseStack.pushPose();
        // Together with the next two steps, this maps model space, where y points down, onto the
        // world, where y points up.
        poseStack.rotate(Axis.YP.rotationDegrees(180.0F - state.yRot));
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        // This move happens after the flip, so it lifts the model 1.501 blocks. A wheel bottom at
        // y 24 pixels, or 1.5 blocks, then ends up 0.001 blocks above the entity origin.
        poseStack.translate(0, -1.501F, 0);
        hull.setupAnim(state);
        int light = state.lightCoords;
        // A colour of -1 packs to white with full alpha, so the texture is drawn untinted.
        collector.order(0).submitModel(hull, state, poseStack, hull.renderType(TEXTURE),
                light, OverlayTexture.NO_OVERLAY, -1);
        if (state.lit) {
            glow.setupAnim(state);
            // Order 1 places the glow after the hull, and full-bright light keeps it the same
            // brightness in darkness.
            collector.order(1).submitModel(glow, state, poseStack, glow.renderType(GLOW),
                    FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1);
        }
        // The pose is popped before calling super, so anything drawn there uses the unrotated,
        // unflipped stack.
        poseStack.popPose();
        super.submit(state, poseStack, collector, cameraState);
    }
}

/*
 * Draws the star guide's hologram as a translucent, fully lit pane that spins above the block.
 * extractRenderState stores the level's game time plus the partial tick, and submit turns the pane
 * about the vertical axis by that time multiplied by SPIN. Both faces are emitted so the pane
 * shows from either side.
 */
package za.co.weldedor.nerospace.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.progression.StarGuideBlockEntity;

/** The star guide's hologram: a translucent pane turning slowly above the block. */
public class StarGuideHologramRenderer implements BlockEntityRenderer<StarGuideBlockEntity, StarGuideRenderState> {
    /**
     * FULL_BRIGHT lights the pane the same whatever light is around it. PANE is its ARGB tint, and
     * its alpha below full is what lets the world show through.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final int PANE = 0x8060C0FF;
    /** Degrees turned per tick. */
    private static final float SPIN = 2.0F;

    @Override
    public StarGuideRenderState createRenderState() {
        return new StarGuideRenderState();
    }

    @Override
    public void extractRenderState(StarGuideBlockEntity guide, StarGuideRenderState state, float partialTick,
            Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(guide, state, partialTick, cameraPosition, breakProgress);
        // Adding the partial tick makes the turn move smoothly between ticks. Without a level the
        // time is 0, and the pane stays at its start angle.
        state.time = guide.getLevel() == null ? 0 : guide.getLevel().getGameTime() + partialTick;
    }

    @Override
    public void submit(StarGuideRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState cameraState) {
        poseStack.pushPose();
        // The pivot sits over the block centre, a quarter block above the top, so the pane spans
        // heights 1.25 to 1.85.
        poseStack.translate(0.5F, 1.25F, 0.5F);
        poseStack.rotate(Axis.YP.rotationDegrees(state.time * SPIN));
        // The pane is submitted with order 1.
        collector.order(1).submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, out) -> {
            // Both windings, so the pane shows from either side.
            BlockGeometry.quad(out, pose, -0.4F, 0, 0, 0.4F, 0, 0, 0.4F, 0.6F, 0, -0.4F, 0.6F, 0,
                    PANE, FULL_BRIGHT, 0, 0, 1);
            BlockGeometry.quad(out, pose, -0.4F, 0.6F, 0, 0.4F, 0.6F, 0, 0.4F, 0, 0, -0.4F, 0, 0,
                    PANE, FULL_BRIGHT, 0, 0, -1);
        });
        poseStack.popPose();
    }
}

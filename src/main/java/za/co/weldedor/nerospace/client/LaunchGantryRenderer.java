/*
 * Draws the launch gantry's service arm as untextured boxes. extractRenderState looks for a launch
 * pad on one of the gantry's four horizontal sides, asks LaunchPadMultiblock for the pads joined
 * to it and the rocket standing above them, and records the arm's direction, whether it is clamped
 * to that rocket and whether it is swung up. submit reads only that state: it turns and lifts the
 * pose stack at the top of the block, then emits an arm box and, while clamped, a clamp box at the
 * tip.
 */
package za.co.weldedor.nerospace.client;

import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.rocket.LaunchGantryBlockEntity;
import za.co.weldedor.nerospace.rocket.LaunchPadMultiblock;
import za.co.weldedor.nerospace.rocket.RocketEntity;
import za.co.weldedor.nerospace.rocket.RocketLaunchPadBlock;

/**
 * The launch gantry's service arm: it reaches from the top of the gantry towards the pad beside
 * it, out to the rocket while one stands on the pad, and swings up once that rocket launches.
 */
public class LaunchGantryRenderer implements BlockEntityRenderer<LaunchGantryBlockEntity, LaunchGantryRenderState> {
    /**
     * ARGB tints for the arm and the clamp, given straight to the untextured debugQuads geometry.
     */
    private static final int ARM = 0xFFB0B4B8;
    private static final int CLAMP = 0xFFE0A020;
    /** How far the arm swings up at full lean, in degrees. */
    private static final float SWING = 70.0F;

    @Override
    public LaunchGantryRenderState createRenderState() {
        return new LaunchGantryRenderState();
    }

    @Override
    public void extractRenderState(LaunchGantryBlockEntity gantry, LaunchGantryRenderState state, float partialTick,
            Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // The base call fills the shared fields, including the lightCoords that submit lights both
        // boxes with.
        BlockEntityRenderer.super.extractRenderState(gantry, state, partialTick, cameraPosition, breakProgress);
        Level level = gantry.getLevel();
        // Defaults for a gantry with no pad beside it: the arm runs along +X, stays short and lies
        // level.
        state.armDx = 1;
        state.armDz = 0;
        state.attached = false;
        state.lean = 0;
        if (level == null) return;
        BlockPos pos = gantry.getBlockPos();
        // Only the first side that holds a pad is used; the break stops a second pad from
        // overriding its direction.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos pad = pos.relative(side);
            if (!(level.getBlockState(pad).getBlock() instanceof RocketLaunchPadBlock)) continue;
            state.armDx = side.getStepX();
            state.armDz = side.getStepZ();
            Set<BlockPos> pads = LaunchPadMultiblock.connectedPads(level, pad);
            RocketEntity rocket = LaunchPadMultiblock.rocketAbove(level, pads);
            // attached and lean never hold together: a resting rocket clamps the arm, a launching
            // one swings it up, and without a rocket the arm is neither.
            state.attached = rocket != null && !rocket.isLaunching();
            // The lean is a step between 0 and 1 with no easing, so the arm jumps up in a single
            // frame when the launch starts.
            state.lean = rocket != null && rocket.isLaunching() ? 1.0F : 0.0F;
            break;
        }
        // axisX records which horizontal axis the arm lies on, so submit can choose the yaw from
        // the matching step.
        state.axisX = state.armDx != 0;
    }

    @Override
    public void submit(LaunchGantryRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState cameraState) {
        // The arm starts at the block centre, so a reach of 1.0 ends at the middle of the pad
        // block and 1.5 ends at its far edge, right beside the rocket.
        float reach = state.attached ? 1.5F : 1.0F;
        poseStack.pushPose();
        // The pivot sits at the block centre, 0.875 up, near the top of the gantry block.
        poseStack.translate(0.5F, 0.875F, 0.5F);
        // Turn so the arm's +X runs towards the pad, then lift it by the lean.
        float yaw = state.axisX ? (state.armDx > 0 ? 0 : 180) : (state.armDz > 0 ? -90 : 90);
        // For example, a pad to the south (step +Z) gives a yaw of -90, which turns the arm's +X
        // onto +Z.
        poseStack.rotate(Axis.YP.rotationDegrees(yaw));
        // A positive turn about Z lifts the +X tip, so a lean of 1 raises the arm by SWING, 70
        // degrees, about its pivot.
        poseStack.rotate(Axis.ZP.rotationDegrees(state.lean * SWING));
        int light = state.lightCoords;
        collector.submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, out) -> {
            // The arm is 0.125 tall and 0.25 wide and runs from the pivot out to reach along +X.
            BlockGeometry.box(out, pose, 0, -0.0625F, -0.125F, reach, 0.0625F, 0.125F, ARM, light);
            if (state.attached) {
                // The clamp takes the last 0.125 of the arm and is wider and taller than it (0.25
                // by 0.375), so it sticks out around the tip.
                BlockGeometry.box(out, pose, reach - 0.125F, -0.125F, -0.1875F, reach, 0.125F, 0.1875F, CLAMP, light);
            }
        });
        poseStack.popPose();
    }
}

/*
 * Draws a translucent marking over each pad of a launch pad cluster. extractRenderState finds the
 * pads connected to the controller and keeps them only when none lies before the controller's
 * position in x-then-z order, storing each as an offset from it. submit then emits one flat quad
 * per stored offset just above the block tops. Every other controller of the same cluster ends
 * with an empty, invisible state, so the cluster is marked once.
 */
package za.co.weldedor.nerospace.client;

import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.rocket.LaunchControllerBlockEntity;
import za.co.weldedor.nerospace.rocket.LaunchPadMultiblock;

/**
 * The launch pad overlay: a marking on every pad of the cluster, drawn once per cluster from its
 * first cell (lowest x, then lowest z), so a cluster of many pads is outlined once.
 */
public class LaunchControllerRenderer implements BlockEntityRenderer<LaunchControllerBlockEntity, LaunchControllerRenderState> {
    /**
     * ARGB with alpha 0x90, so the marking is partly see-through over the pad texture.
     */
    private static final int MARK = 0x90F0C040;

    @Override
    public LaunchControllerRenderState createRenderState() {
        return new LaunchControllerRenderState();
    }

    @Override
    public void extractRenderState(LaunchControllerBlockEntity controller, LaunchControllerRenderState state,
            float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(controller, state, partialTick, cameraPosition, breakProgress);
        // Cleared first so an early return leaves no cells or visibility from an earlier
        // extraction.
        state.cells.clear();
        state.visible = false;
        Level level = controller.getLevel();
        if (level == null) return;
        BlockPos pos = controller.getBlockPos();
        Set<BlockPos> pads = LaunchPadMultiblock.connectedPads(level, pos);
        for (BlockPos pad : pads) {
            // Example: a controller at x 5, z 5 stops here if any pad sits at x 4, or at x 5 with
            // z 4, leaving the state invisible.
            if (pad.getX() < pos.getX() || (pad.getX() == pos.getX() && pad.getZ() < pos.getZ())) return;
        }
        for (BlockPos pad : pads) {
            // Offsets are relative to the controller block, because submit draws in that block's
            // pose.
            state.cells.add(new int[]{pad.getX() - pos.getX(), pad.getZ() - pos.getZ()});
        }
        state.visible = !state.cells.isEmpty();
    }

    @Override
    public void submit(LaunchControllerRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState cameraState) {
        if (!state.visible) return;
        int light = state.lightCoords;
        collector.order(1).submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, out) -> {
            for (int[] cell : state.cells) {
                float x = cell[0], z = cell[1];
                // y 1.002 lifts the quad just over the top face of the controller's layer so it
                // does not fight the block surface. The 0.125 to 0.875 inset leaves a margin on
                // every cell, and the normal points straight up.
                BlockGeometry.quad(out, pose, x + 0.125F, 1.002F, z + 0.125F, x + 0.125F, 1.002F, z + 0.875F,
                        x + 0.875F, 1.002F, z + 0.875F, x + 0.875F, 1.002F, z + 0.125F, MARK, light, 0, 1, 0);
            }
        });
    }
}

/*
 * Registers a renderer for the quarry controller that draws nothing of its own. It hands out the
 * plain base render state, so only the fields the base class fills are gathered each frame, and
 * submit adds no geometry.
 */
package za.co.weldedor.nerospace.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import za.co.weldedor.nerospace.machine.quarry.QuarryControllerBlockEntity;

/**
 * The quarry controller's renderer. The controller keeps no quarry state (no area, no progress),
 * so there is nothing to draw beyond the block model itself.
 */
public class QuarryControllerRenderer implements BlockEntityRenderer<QuarryControllerBlockEntity, BlockEntityRenderState> {
    @Override
    public BlockEntityRenderState createRenderState() {
        // The base state is enough because submit reads nothing from it.
        return new BlockEntityRenderState();
    }

    @Override
    public void submit(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState cameraState) {
    }
}

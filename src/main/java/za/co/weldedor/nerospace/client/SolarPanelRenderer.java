/*
 * Renders the solar panel's cell plate as one flat untextured quad. extractRenderState checks
 * whether the block above the panel can see the sky and stores the result, and submit tints the
 * plate LIT or DARK by that flag. Nothing else about the panel reaches the renderer.
 */
package za.co.weldedor.nerospace.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.machine.SolarPanelBlockEntity;

/**
 * The solar panel's cell plate on its top face: bright while the block above sees the sky (when
 * the panel generates, see {@link SolarPanelBlockEntity#serverTick}), dark under cover.
 */
public class SolarPanelRenderer implements BlockEntityRenderer<SolarPanelBlockEntity, SolarPanelRenderState> {
    /**
     * ARGB tints for the plate, given straight to the debugQuads geometry.
     */
    private static final int LIT = 0xFF3050C0;
    private static final int DARK = 0xFF101828;

    @Override
    public SolarPanelRenderState createRenderState() {
        return new SolarPanelRenderState();
    }

    @Override
    public void extractRenderState(SolarPanelBlockEntity panel, SolarPanelRenderState state, float partialTick,
            Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(panel, state, partialTick, cameraPosition, breakProgress);
        // The check is made on the block above the panel, not on the panel itself. Without a level
        // the plate counts as covered and is drawn dark.
        state.skyVisible = panel.getLevel() != null && panel.getLevel().canSeeSky(panel.getBlockPos().above());
    }

    @Override
    public void submit(SolarPanelRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState cameraState) {
        int colour = state.skyVisible ? LIT : DARK;
        // The plate lies 0.001 above the top face so it does not flicker against the block model,
        // and it is inset 1/16 on every side (0.0625 to 0.9375). Its normal points straight up.
        collector.submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, out) ->
                BlockGeometry.quad(out, pose, 0.0625F, 1.001F, 0.0625F, 0.0625F, 1.001F, 0.9375F,
                        0.9375F, 1.001F, 0.9375F, 0.9375F, 1.001F, 0.0625F, colour, state.lightCoords, 0, 1, 0));
    }
}

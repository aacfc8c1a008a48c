/*
 * Adapts a renderer that works through a separate render state onto the older single-call block
 * entity renderer interface. Each render call creates a fresh state, fills it from the block
 * entity, sets the packed light, and passes it to submit along with buffer and camera wrappers.
 */
package za.co.weldedor.nerospace.client.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState>
        extends net.minecraft.client.renderer.blockentity.BlockEntityRenderer<T> {
    S createRenderState();

    /**
     * The default fills only the shared base fields through extractBase. An override that doesn't
     * call it leaves those fields unset.
     */
    default void extractRenderState(T blockEntity, S state, float partialTick, Vec3 cameraPos, @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderState.extractBase(blockEntity, state, breakProgress);
    }

    void submit(S state, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraState);

    @Override
    default void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                        int light, int overlay, Vec3 cameraPos) {
        draw(this, blockEntity, partialTick, poseStack, buffers, light, cameraPos);
    }

    private static <T extends BlockEntity, S extends BlockEntityRenderState> void draw(
            BlockEntityRenderer<T, S> renderer,
            T blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffers,
            int light,
            Vec3 cameraPos) {
        var state = renderer.createRenderState();
        // This path passes no crumbling overlay, and the overlay argument of render is dropped.
        renderer.extractRenderState(blockEntity, state, partialTick, cameraPos, null);
        // Assigned after extraction, so the light given to render replaces any value
        // extractRenderState wrote.
        state.lightCoords = light;
        renderer.submit(state, poseStack, new SubmitNodeCollector(buffers), new CameraRenderState(cameraPos));
    }
}

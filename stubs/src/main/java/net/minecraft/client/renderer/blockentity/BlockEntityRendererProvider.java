// Stand-in for Minecraft's BlockEntityRendererProvider (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the renderer for a block entity type. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    /** What a renderer is built with. */
    class Context {
    }

    /**
     * Context carries nothing here, unlike Minecraft's, which gives renderers models, fonts and
     * dispatchers.
     */
    BlockEntityRenderer<T, S> create(Context context);
}

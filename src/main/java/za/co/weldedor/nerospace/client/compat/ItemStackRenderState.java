/*
 * Holds one item stack with its display context, level and seed, and draws it through the client's
 * item renderer; render does nothing while the stack is empty.
 */
package za.co.weldedor.nerospace.client.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext context = ItemDisplayContext.NONE;
    Level level;
    int seed;

    /**
     * Only the stack and level are reset; context and seed keep their last values until
     * overwritten.
     */
    public void clear() {
        this.stack = ItemStack.EMPTY;
        this.level = null;
    }

    public boolean isEmpty() {
        return this.stack.isEmpty();
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // An empty stack skips the renderer call entirely.
        if (!this.stack.isEmpty()) {
            Minecraft.getInstance().getItemRenderer().renderStatic(this.stack, this.context, packedLight, packedOverlay, poseStack, buffer, this.level, this.seed);
        }
    }
}

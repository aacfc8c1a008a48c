// Stand-in for Minecraft's ItemStackRenderState (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

/** An item as extracted for one frame: the stack shown (empty when none). */
public class ItemStackRenderState {
    private ItemStack stack = ItemStack.EMPTY;

    /** Shows a copy of stack. */
    public void setStack(ItemStack stack) {
        this.stack = stack.copy();
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColour) {
        // Submits only a count-and-item label and ignores outlineColour, whereas Minecraft submits
        // each layer's quads.
        if (!isEmpty()) collector.submitItem(poseStack, stack.getCount() + "x " + stack.getItem(), light, overlay);
    }
}

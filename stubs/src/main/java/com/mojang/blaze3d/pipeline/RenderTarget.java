// Stand-in for Minecraft's RenderTarget (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.textures.GpuTextureView;

/** A framebuffer: its size and colour texture view. */
public class RenderTarget {
    public int width;
    public int height;
    private final GpuTextureView colour;

    public RenderTarget(String label, int width, int height) {
        this.width = width;
        this.height = height;
        this.colour = new GpuTextureView(label + " / colour");
    }

    public GpuTextureView getColorTextureView() {
        return colour;
    }
}

// Stand-in for Minecraft's AbstractTexture (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.texture;

import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;

/** A loaded texture: its view and sampler. */
public class AbstractTexture {
    private final GpuTextureView view;
    private final GpuSampler sampler;

    public AbstractTexture(String label) {
        this.view = new GpuTextureView(label);
        this.sampler = new GpuSampler(FilterMode.NEAREST, false);
    }

    public GpuTextureView getTextureView() {
        return view;
    }

    public GpuSampler getSampler() {
        return sampler;
    }
}

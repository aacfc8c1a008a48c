// Stand-in for Minecraft's SamplerCache (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;

/** Shared samplers by filter and address mode. */
public class SamplerCache {
    public GpuSampler getRepeat(FilterMode filter) {
        // A new sampler every call; Minecraft's cache returns shared ones.
        return new GpuSampler(filter, true);
    }

    public GpuSampler getClampToEdge(FilterMode filter) {
        return new GpuSampler(filter, false);
    }
}

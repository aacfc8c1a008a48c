// Stand-in for Minecraft's GpuSampler (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.textures;

/** A sampler: filter and whether coordinates repeat or clamp. */
public record GpuSampler(FilterMode filter, boolean repeat) {
}

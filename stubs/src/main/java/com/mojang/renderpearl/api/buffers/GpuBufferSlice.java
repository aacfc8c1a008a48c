// Stand-in for Minecraft's GpuBufferSlice (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.buffers;

/** A byte range of a {@link GpuBuffer}. */
public record GpuBufferSlice(GpuBuffer buffer, long offset, long length) {
}

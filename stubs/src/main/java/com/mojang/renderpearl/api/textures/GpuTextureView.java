// Stand-in for Minecraft's GpuTextureView (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.textures;

/** A view of a texture; it only carries the texture's label. */
public record GpuTextureView(String label) {
}

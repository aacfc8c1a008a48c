// Stand-in for Minecraft's FilterMode (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.textures;

/** Texture sampling filter. */
public enum FilterMode {
    NEAREST, LINEAR
}

// Stand-in for Minecraft's PrimitiveTopology (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.pipeline;

/** How vertices are joined into primitives. */
public enum PrimitiveTopology {
    LINES, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS
}

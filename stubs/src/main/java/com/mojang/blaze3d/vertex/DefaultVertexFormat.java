// Stand-in for Minecraft's DefaultVertexFormat (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.vertex.VertexFormat;

/** The vertex layouts the sky uses: position (12 bytes), + uv (20), + colour (24). */
public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat("position", 12);
    public static final VertexFormat POSITION_TEX = new VertexFormat("position_tex", 20);
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("position_tex_color", 24);

    private DefaultVertexFormat() {
    }
}

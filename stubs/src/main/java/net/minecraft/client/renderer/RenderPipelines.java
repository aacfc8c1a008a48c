// Stand-in for Minecraft's RenderPipelines (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

/** The pipelines the mod binds. */
public final class RenderPipelines {
    public static final RenderPipeline SKY = new RenderPipeline("minecraft:pipeline/sky");
    public static final RenderPipeline END_SKY = new RenderPipeline("minecraft:pipeline/end_sky");
    public static final RenderPipeline CELESTIAL = new RenderPipeline("minecraft:pipeline/celestial");
    public static final RenderPipeline GUI = new RenderPipeline("minecraft:pipeline/gui");
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("minecraft:pipeline/gui_textured");

    private RenderPipelines() {
    }
}

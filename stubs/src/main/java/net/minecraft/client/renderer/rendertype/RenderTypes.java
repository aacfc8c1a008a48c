// Stand-in for Minecraft's RenderTypes (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** The render types the mod draws with, one per texture. */
public final class RenderTypes {
    private RenderTypes() {
    }

    /**
     * Each call makes a new RenderType, whereas Minecraft memoizes one per texture.
     */
    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture, false);
    }

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return new RenderType("entity_cutout_no_cull", texture, false);
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return new RenderType("entity_translucent", texture, true);
    }

    public static RenderType entityTranslucentEmissive(Identifier texture) {
        return new RenderType("entity_translucent_emissive", texture, true);
    }

    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes", texture, true);
    }

    /** Untextured coloured quads. */
    public static RenderType debugQuads() {
        return new RenderType("debug_quads", null, true);
    }
}

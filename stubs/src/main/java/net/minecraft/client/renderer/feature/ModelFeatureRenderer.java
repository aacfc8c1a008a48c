// Stand-in for Minecraft's ModelFeatureRenderer (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.feature;

/** Feature drawing of models; here only its crumbling-overlay description. */
public final class ModelFeatureRenderer {
    /** The block-breaking overlay: the break progress (0-9) at a block. */
    public record CrumblingOverlay(int progress) {
    }

    private ModelFeatureRenderer() {
    }
}

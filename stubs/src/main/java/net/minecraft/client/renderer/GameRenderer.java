// Stand-in for Minecraft's GameRenderer (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.state.GameRenderState;

/** The frame renderer: its main camera, frame state and main render target. */
public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private final GameRenderState state = new GameRenderState();
    private final RenderTarget mainTarget;

    public GameRenderer(int width, int height) {
        this.mainTarget = new RenderTarget("Main", width, height);
    }

    public GameRenderState gameRenderState() {
        return state;
    }

    public RenderTarget mainRenderTarget() {
        return mainTarget;
    }
}

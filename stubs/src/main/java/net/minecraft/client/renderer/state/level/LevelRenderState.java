// Stand-in for Minecraft's LevelRenderState (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.state.level;

/** The level as extracted for one frame: camera, game time and partial tick. */
public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
    public long gameTime;
    public float worldPartialTicks;
}

// Stand-in for Minecraft's GameRenderState (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.state;

import net.minecraft.client.renderer.state.level.LevelRenderState;

/** Everything extracted for one frame. */
public class GameRenderState {
    public final LevelRenderState levelRenderState = new LevelRenderState();
}

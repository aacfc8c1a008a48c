// Stand-in for Minecraft's CameraRenderState (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer.state.level;

import org.joml.Matrix4f;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

/** The camera as extracted for one frame. */
public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
    public final Matrix4f projectionMatrix = new Matrix4f();
    public final Matrix4f viewRotationMatrix = new Matrix4f();
    public FogType fogType = FogType.NONE;
}

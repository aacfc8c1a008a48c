// Stand-in for Minecraft's DynamicUniforms (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

/** Per-draw transform uniforms; each write takes a new slice and keeps the last values written. */
public class DynamicUniforms {
    private static final int TRANSFORM_BYTES = 80;
    private final GpuBuffer buffer = new GpuBuffer("Dynamic uniforms", 128, Integer.MAX_VALUE);
    private final Matrix4f lastMatrix = new Matrix4f();
    private final Vector4f lastColour = new Vector4f();
    private long writes;

    public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colour) {
        // The matrix and colour are only kept in fields; nothing is written into the returned
        // slice.
        lastMatrix.set(modelView);
        lastColour.set(colour);
        long offset = (writes++ * TRANSFORM_BYTES) % (Integer.MAX_VALUE - TRANSFORM_BYTES);
        return buffer.slice(offset, TRANSFORM_BYTES);
    }
}

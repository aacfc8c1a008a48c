// Stand-in for Minecraft's ProjectionMatrixBuffer (not served by any registry), written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** Holds one projection matrix in a (pretend) uniform buffer. */
public class ProjectionMatrixBuffer implements AutoCloseable {
    private final GpuBuffer buffer;
    private final Matrix4f matrix = new Matrix4f();

    public ProjectionMatrixBuffer(String label) {
        this.buffer = new GpuBuffer(label, 128, 64);
    }

    public GpuBufferSlice getBuffer(Matrix4fc projection) {
        if (buffer.isClosed()) throw new IllegalStateException("projection buffer closed");
        // Kept in a field only; nothing is uploaded into the returned slice.
        matrix.set(projection);
        return buffer.slice();
    }

    @Override
    public void close() {
        buffer.close();
    }
}

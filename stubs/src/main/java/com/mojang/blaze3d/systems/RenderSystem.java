// Stand-in for Minecraft's RenderSystem (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d.systems;

import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import net.minecraft.client.renderer.DynamicUniforms;

/**
 * Global render state: the projection matrix slice (with a backup stack), the shader fog, the
 * device, samplers and dynamic uniforms. Nothing reaches a GPU.
 */
public final class RenderSystem {
    /** A growing shared index buffer for a topology. */
    public static final class AutoStorageIndexBuffer {
        private final PrimitiveTopology topology;
        private GpuBuffer buffer;

        AutoStorageIndexBuffer(PrimitiveTopology topology) {
            this.topology = topology;
        }

        /** A buffer holding at least indexCount indices. */
        public GpuBuffer getBuffer(int indexCount) {
            long needed = (long) indexCount * type().bytes;
            if (buffer == null || buffer.size() < needed) {
                // No index values are written into the new buffer, whereas Minecraft fills its
                // shared index buffer with the quad index pattern.
                buffer = new GpuBuffer("Auto storage index buffer " + topology, 64, needed);
            }
            return buffer;
        }

        public VertexFormat.IndexType type() {
            // Always INT here; Minecraft's version starts with SHORT indices and switches to INT
            // only once the count needs it.
            return VertexFormat.IndexType.INT;
        }
    }

    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLERS = new SamplerCache();
    private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
    private static final AutoStorageIndexBuffer QUAD_INDICES = new AutoStorageIndexBuffer(PrimitiveTopology.QUADS);
    private static final Deque<Object[]> PROJECTION_BACKUP = new ArrayDeque<>();
    private static GpuBufferSlice projection;
    private static ProjectionType projectionType = ProjectionType.PERSPECTIVE;
    private static GpuBufferSlice shaderFog;

    private RenderSystem() {
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }

    public static DynamicUniforms getDynamicUniforms() {
        return DYNAMIC_UNIFORMS;
    }

    public static void setProjectionMatrix(GpuBufferSlice slice, ProjectionType type) {
        projection = slice;
        projectionType = type;
    }

    public static void backupProjectionMatrix() {
        PROJECTION_BACKUP.push(new Object[]{projection, projectionType});
    }

    public static void restoreProjectionMatrix() {
        Object[] saved = PROJECTION_BACKUP.pop();
        projection = (GpuBufferSlice) saved[0];
        projectionType = (ProjectionType) saved[1];
    }

    public static void setShaderFog(GpuBufferSlice fog) {
        shaderFog = fog;
    }

    /** Binds the projection and fog uniforms every pipeline reads. */
    public static void bindDefaultUniforms(RenderPass pass) {
        // Only these two are bound; Minecraft's RenderSystem also binds its globals and lighting
        // uniforms here.
        if (projection != null) pass.setUniform("Projection", projection);
        if (shaderFog != null) pass.setUniform("Fog", shaderFog);
    }

    /** The pipeline as the device would compile it; here the pipeline itself. */
    public static RenderPipeline getCompiledPipeline(RenderPipeline pipeline) {
        return pipeline;
    }

    public static AutoStorageIndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
        // Only quads get a buffer here; Minecraft's RenderSystem also returns shared sequential
        // buffers for lines and other modes rather than throwing.
        if (topology != PrimitiveTopology.QUADS) {
            throw new IllegalArgumentException("no sequential buffer for " + topology);
        }
        return QUAD_INDICES;
    }
}

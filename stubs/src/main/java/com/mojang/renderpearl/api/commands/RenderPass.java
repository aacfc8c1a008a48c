// Stand-in for Minecraft's RenderPass (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.commands;

import java.util.HashMap;
import java.util.Map;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import com.mojang.renderpearl.api.vertex.VertexFormat;

/**
 * A render pass: it keeps the bound pipeline, uniforms and buffers and counts draw calls and
 * vertices drawn, so a caller can see what a frame would have drawn. Drawing outside an open
 * pass or without a pipeline throws, as a real device would fail.
 */
public class RenderPass implements AutoCloseable {
    private final String label;
    private final Map<String, Object> uniforms = new HashMap<>();
    private RenderPipeline pipeline;
    private GpuBufferSlice vertexBuffer;
    private GpuBuffer indexBuffer;
    private boolean closed;
    private int drawCalls;
    private long verticesDrawn;

    public RenderPass(String label) {
        this.label = label;
    }

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void setUniform(String name, GpuBufferSlice value) {
        uniforms.put(name, value);
    }

    /**
     * The sampler is dropped and only the texture is kept; a real pass samples the texture through
     * it.
     */
    public void setUniform(String name, GpuTextureView texture, GpuSampler sampler) {
        uniforms.put(name, texture);
    }

    /**
     * The slot is ignored, so each call replaces the one buffer kept; a real pass binds one buffer
     * per slot.
     */
    public void setVertexBuffer(int slot, GpuBufferSlice buffer) {
        this.vertexBuffer = buffer;
    }

    public void setIndexBuffer(GpuBuffer buffer, VertexFormat.IndexType type) {
        this.indexBuffer = buffer;
    }

    public void draw(int vertexCount, int instanceCount, int firstVertex, int baseInstance) {
        check();
        drawCalls++;
        verticesDrawn += (long) vertexCount * instanceCount;
    }

    public void drawIndexed(int indexCount, int instanceCount, int firstIndex, int baseVertex, int baseInstance) {
        check();
        if (indexBuffer == null) throw new IllegalStateException("no index buffer bound");
        drawCalls++;
        verticesDrawn += (long) indexCount * instanceCount;
    }

    private void check() {
        if (closed) throw new IllegalStateException("render pass closed");
        if (pipeline == null) throw new IllegalStateException("no pipeline bound");
        if (vertexBuffer == null || vertexBuffer.buffer().isClosed()) throw new IllegalStateException("no live vertex buffer bound");
    }

    @Override
    public void close() {
        closed = true;
    }
}

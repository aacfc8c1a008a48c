// Stand-in for Minecraft's MeshData (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

/** A built mesh: its vertex bytes, vertex count, format and topology. */
public class MeshData implements AutoCloseable {
    private final ByteBuffer vertices;
    private final int vertexCount;
    private final VertexFormat format;
    private final PrimitiveTopology topology;

    public MeshData(ByteBuffer vertices, int vertexCount, VertexFormat format, PrimitiveTopology topology) {
        this.vertices = vertices;
        this.vertexCount = vertexCount;
        this.format = format;
        this.topology = topology;
    }

    public ByteBuffer vertexBuffer() {
        return vertices;
    }

    /**
     * Does nothing here; Minecraft's MeshData releases its vertex and index buffers on close.
     */
    @Override
    public void close() {
    }
}

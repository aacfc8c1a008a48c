// Stand-in for Minecraft's BufferBuilder (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

/**
 * Writes vertices into a {@link ByteBufferBuilder} in call order: position as three floats, uv as
 * two floats, colour as four bytes (RGBA), normal as three bytes and a pad, overlay and light as
 * two shorts each. Callers write the attributes their format holds, in its order.
 */
public class BufferBuilder implements VertexConsumer {
    private final ByteBufferBuilder bytes;
    private final PrimitiveTopology topology;
    private final VertexFormat format;
    private int vertices;
    private boolean built;

    public BufferBuilder(ByteBufferBuilder bytes, PrimitiveTopology topology, VertexFormat format) {
        this.bytes = bytes;
        this.topology = topology;
        this.format = format;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        // A vertex missing attributes is not caught here; Minecraft's BufferBuilder throws when
        // the previous vertex lacks one its format needs.
        if (built) throw new IllegalStateException("buffer already built");
        vertices++;
        bytes.reserve(12).putFloat(x).putFloat(y).putFloat(z);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        // Written whatever the format holds; Minecraft's BufferBuilder skips an attribute the
        // format lacks.
        bytes.reserve(4).put((byte) red).put((byte) green).put((byte) blue).put((byte) alpha);
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        bytes.reserve(8).putFloat(u).putFloat(v);
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int overlay) {
        bytes.reserve(4).putShort((short) (overlay & 0xFFFF)).putShort((short) (overlay >> 16 & 0xFFFF));
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        bytes.reserve(4).putShort((short) (light & 0xFFFF)).putShort((short) (light >> 16 & 0xFFFF));
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        bytes.reserve(4).put((byte) (x * 127)).put((byte) (y * 127)).put((byte) (z * 127)).put((byte) 0);
        return this;
    }

    /** The finished mesh; throws when no vertex was written. */
    public MeshData buildOrThrow() {
        if (vertices == 0) throw new IllegalStateException("BufferBuilder was empty");
        built = true;
        return new MeshData(bytes.written(), vertices, format, topology);
    }
}

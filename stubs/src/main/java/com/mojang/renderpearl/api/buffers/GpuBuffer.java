// Stand-in for Minecraft's GpuBuffer (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.buffers;

/** A GPU buffer stand-in: its label, usage flags and size; nothing is uploaded anywhere. */
public class GpuBuffer implements AutoCloseable {
    private final String label;
    private final int usage;
    private final long size;
    private boolean closed;

    public GpuBuffer(String label, int usage, long size) {
        this.label = label;
        this.usage = usage;
        this.size = size;
    }

    public long size() {
        return size;
    }

    public boolean isClosed() {
        return closed;
    }

    /** The whole buffer as a slice. */
    public GpuBufferSlice slice() {
        return new GpuBufferSlice(this, 0, size);
    }

    public GpuBufferSlice slice(long offset, long length) {
        return new GpuBufferSlice(this, offset, length);
    }

    @Override
    public void close() {
        closed = true;
    }
}

// Stand-in for Minecraft's ByteBufferBuilder (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Growable native-order byte storage for vertex data. */
public class ByteBufferBuilder implements AutoCloseable {
    private ByteBuffer buffer;
    private boolean closed;

    public ByteBufferBuilder(int initialCapacity) {
        this.buffer = ByteBuffer.allocate(Math.max(1, initialCapacity)).order(ByteOrder.nativeOrder());
    }

    public static ByteBufferBuilder exactlySized(int size) {
        return new ByteBufferBuilder(size);
    }

    /** Room for bytes more bytes at the write position (the buffer grows when needed). */
    ByteBuffer reserve(int bytes) {
        if (closed) throw new IllegalStateException("byte buffer builder closed");
        if (buffer.remaining() < bytes) {
            ByteBuffer grown = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + bytes))
                    .order(ByteOrder.nativeOrder());
            buffer.flip();
            grown.put(buffer);
            buffer = grown;
        }
        return buffer;
    }

    /** The bytes written so far, as a read-only copy. */
    ByteBuffer written() {
        ByteBuffer copy = ByteBuffer.allocate(buffer.position()).order(ByteOrder.nativeOrder());
        copy.put(buffer.duplicate().flip());
        return copy.flip();
    }

    @Override
    public void close() {
        // Only marks the builder closed and keeps the heap buffer, whereas Minecraft's builder
        // frees its native memory.
        closed = true;
    }
}

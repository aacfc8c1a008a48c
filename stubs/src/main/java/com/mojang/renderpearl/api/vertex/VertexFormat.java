// Stand-in for Minecraft's VertexFormat (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.vertex;

/** A vertex layout, known by its name and its size in bytes. */
public final class VertexFormat {
    /** Index element width. */
    public enum IndexType {
        SHORT(2), INT(4);

        public final int bytes;

        IndexType(int bytes) {
            this.bytes = bytes;
        }
    }

    private final String name;
    private final int vertexSize;

    public VertexFormat(String name, int vertexSize) {
        this.name = name;
        this.vertexSize = vertexSize;
    }

    public int getVertexSize() {
        return vertexSize;
    }

    @Override
    public String toString() {
        return name;
    }
}

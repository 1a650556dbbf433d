// Stand-in for the game (see README): a vertex layout.
package com.mojang.blaze3d.vertex;

public record VertexFormat(int bytesPerVertex) {
    public int m_86020_() {
        return bytesPerVertex;
    }

    public enum Mode {
        QUADS
    }
}

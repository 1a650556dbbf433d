// Stand-in for the game (see README): the entity vertex layout (position, colour, uv, overlay,
// light, normal: 36 bytes).
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat(36);

    private DefaultVertexFormat() {
    }
}

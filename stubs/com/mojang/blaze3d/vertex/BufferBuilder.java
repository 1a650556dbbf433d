// Stand-in for the game (see README): the memory a buffer source fills.
package com.mojang.blaze3d.vertex;

public class BufferBuilder {
    /**
     * Allocates nothing, unlike the game's builder, which allocates its buffer.
     */
    public BufferBuilder(int capacity) {
    }
}

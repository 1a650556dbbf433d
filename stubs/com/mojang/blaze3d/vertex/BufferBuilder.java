// Stand-in for the game (see README): the memory a buffer source fills.
package com.mojang.blaze3d.vertex;

public class BufferBuilder {
    private final int capacity;

    public BufferBuilder(int capacity) {
        this.capacity = capacity;
    }

    public int capacity() {
        return capacity;
    }
}

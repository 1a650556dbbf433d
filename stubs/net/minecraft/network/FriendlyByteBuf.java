// Stand-in for the game (see README): message bytes over a netty buffer, with VarInts.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf bytes;

    public FriendlyByteBuf(ByteBuf bytes) {
        this.bytes = bytes;
    }

    /**
     * The game's copy returns a plain ByteBuf, not a new wrapper.
     */
    public FriendlyByteBuf copy() {
        return new FriendlyByteBuf(bytes.copy());
    }

    public void writeDouble(double value) {
        bytes.writeDouble(value);
    }

    public void writeFloat(float value) {
        bytes.writeFloat(value);
    }

    public void writeBoolean(boolean value) {
        bytes.writeBoolean(value);
    }

    public void writeLong(long value) {
        bytes.writeLong(value);
    }

    public double readDouble() {
        return bytes.readDouble();
    }

    public float readFloat() {
        return bytes.readFloat();
    }

    public boolean readBoolean() {
        return bytes.readBoolean();
    }

    public long readLong() {
        return bytes.readLong();
    }

    /** Writes an int in 7-bit groups, low group first, the high bit marking that more follow. */
    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            bytes.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes.writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            // After five bytes this throws IllegalStateException, where the game throws a plain
            // RuntimeException with the same message.
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte next = bytes.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
    }

    public int readableBytes() {
        return bytes.readableBytes();
    }
}

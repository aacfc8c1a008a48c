// Stand-in for Minecraft's FriendlyByteBuf (not served by any registry), written from the mod's callers.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/**
 * A growable big-endian byte buffer with separate reader and writer indexes. Writes append at the
 * writer index; reads consume from the reader index and throw IndexOutOfBoundsException past the
 * written bytes.
 */
public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    /**
     * Owns a growable byte array, where the game's FriendlyByteBuf wraps a Netty ByteBuf that is
     * passed in.
     */
    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    /** A buffer whose readable bytes are a copy of {@code bytes}. */
    public FriendlyByteBuf(byte[] bytes) {
        this.data = Arrays.copyOf(bytes, Math.max(bytes.length, 16));
        this.writerIndex = bytes.length;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** The bytes written and not yet read. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    private void put(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }

    private int take() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("read past the end of the buffer (" + writerIndex + " bytes)");
        }
        return data[readerIndex++] & 0xFF;
    }

    public FriendlyByteBuf writeByte(int b) {
        put(b);
        return this;
    }

    public byte readByte() {
        return (byte) take();
    }

    public FriendlyByteBuf writeBoolean(boolean b) {
        put(b ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return take() != 0;
    }

    public FriendlyByteBuf writeInt(int v) {
        for (int shift = 24; shift >= 0; shift -= 8) put(v >>> shift);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | take();
        return v;
    }

    public FriendlyByteBuf writeLong(long v) {
        for (int shift = 56; shift >= 0; shift -= 8) put((int) (v >>> shift));
        return this;
    }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) v = (v << 8) | take();
        return v;
    }

    public FriendlyByteBuf writeFloat(float v) {
        return writeInt(Float.floatToIntBits(v));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double v) {
        return writeLong(Double.doubleToLongBits(v));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** Seven bits a byte, low group first, high bit set on all but the last byte. */
    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            put((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        put(v);
        return this;
    }

    public int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            int b = take();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf writeVarLong(long v) {
        while ((v & ~0x7FL) != 0) {
            put((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        put((int) v);
        return this;
    }

    public long readVarLong() {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            int b = take();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf writeUtf(String s) {
        return writeUtf(s, Short.MAX_VALUE);
    }

    /** A VarInt byte length, then UTF-8 bytes; fails if the string has more than maxLength chars. */
    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        // Only the char count is checked here, and the error is an IllegalArgumentException; the
        // game throws Netty's EncoderException and also rejects strings whose UTF-8 bytes exceed
        // three times the limit.
        if (s.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) put(b);
        return this;
    }

    public String readUtf() {
        return readUtf(Short.MAX_VALUE);
    }

    public String readUtf(int maxLength) {
        int len = readVarInt();
        if (len < 0 || len > maxLength * 3 || len > readableBytes()) {
            // Bad lengths give IllegalArgumentException here, where the game throws Netty's
            // DecoderException.
            throw new IllegalArgumentException("Bad string length " + len + " (max " + maxLength + ")");
        }
        String s = new String(data, readerIndex, len, StandardCharsets.UTF_8);
        readerIndex += len;
        if (s.length() > maxLength) {
            throw new IllegalArgumentException("String too long (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    public FriendlyByteBuf writeUUID(UUID id) {
        writeLong(id.getMostSignificantBits());
        return writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeIdentifier(Identifier id) {
        return writeUtf(id.toString());
    }

    public Identifier readIdentifier() {
        return Identifier.parse(readUtf());
    }
}

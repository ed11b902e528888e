/* Stand-in for Minecraft's FriendlyByteBuf: a netty buffer wrapper adding block positions (as
   longs), VarInts and UTF-8 strings (VarInt byte length + bytes). */
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PublicWrappedByteBuf;
import net.minecraft.core.BlockPos;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf extends PublicWrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /**
     * Reads continuation bytes without limit, whereas the game throws once a VarInt runs past five
     * bytes.
     */
    public static int readVarInt(ByteBuf buf) {
        int value = 0, shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    /**
     * Takes any declared length, whereas the game rejects strings over its maximum length.
     */
    public static String readUtf(ByteBuf buf) {
        byte[] bytes = new byte[readVarInt(buf)];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void writeUtf(ByteBuf buf, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    public int readVarInt() { return readVarInt(this); }

    public FriendlyByteBuf writeVarInt(int value) {
        writeVarInt(this, value);
        return this;
    }

    public String readUtf() { return readUtf(this); }

    public FriendlyByteBuf writeUtf(String s) {
        writeUtf(this, s);
        return this;
    }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong(pos.asLong());
        return this;
    }
}

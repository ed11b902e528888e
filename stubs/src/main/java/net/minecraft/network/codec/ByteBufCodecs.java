/* Stand-in for Minecraft's ByteBufCodecs: only STRING_UTF8 (VarInt byte length + UTF-8 bytes). */
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(ByteBuf buf) { return FriendlyByteBuf.readUtf(buf); }
        public void encode(ByteBuf buf, String s) { FriendlyByteBuf.writeUtf(buf, s); }
    };
}

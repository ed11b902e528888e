/* Stand-in for Minecraft's RegistryFriendlyByteBuf: the FriendlyByteBuf that play payloads and
   menu data travel in (no registry access needed here). */
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}

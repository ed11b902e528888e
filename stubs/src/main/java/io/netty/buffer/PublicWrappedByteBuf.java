/* Stand-in helper: netty's WrappedByteBuf (a ByteBuf delegating every call, indices included) is
   package-private, so this opens it to the stand-in's FriendlyByteBuf. */
package io.netty.buffer;

public class PublicWrappedByteBuf extends WrappedByteBuf {
    public PublicWrappedByteBuf(ByteBuf buf) {
        super(buf);
    }
}

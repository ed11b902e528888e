/* Stand-in for Minecraft's MultiBufferSource: where text is drawn in batch; GuiGraphics's own
   buffer source records that text. */
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}

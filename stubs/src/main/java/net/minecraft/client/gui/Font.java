/* Stand-in for Minecraft's Font: a fixed metric (6 px per character, 9 px lines); drawn text is
   recorded into a GuiGraphics buffer source at its transformed position. */
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public final int lineHeight = 9;

    public Font() {
    }

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                           MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        String s = text.getString();
        if (buffer instanceof GuiGraphics.GuiBuffer gui) {
            Vector3f a = pose.transformPosition(x, y, 0, new Vector3f());
            Vector3f b = pose.transformPosition(x + width(s), y + lineHeight, 0, new Vector3f());
            gui.text(s, Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y), color);
        }
        return (int) x + width(s);
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }
}

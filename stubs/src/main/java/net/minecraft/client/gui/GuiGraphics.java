/* Stand-in for Minecraft's GuiGraphics: records every fill, text, texture, item, slot and tooltip
   drawn (positions through the pose stack) in `drawn`; blit loads its texture from the class path. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    private static final Map<String, BufferedImage> TEXTURES = new ConcurrentHashMap<>();

    public record Drawn(String kind, int x, int y, int w, int h, String text, int color) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final GuiBuffer buffer = new GuiBuffer();

    /** The buffer source whose text Font.drawInBatch records into this GuiGraphics. */
    public final class GuiBuffer extends MultiBufferSource.BufferSource {
        void text(String text, int x, int y, int w, int h, int color) {
            drawn.add(new Drawn("text", x, y, w, h, text, color));
        }
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return buffer;
    }

    private void record(String kind, int x1, int y1, int x2, int y2, String text, int color) {
        Vector3f a = pose.last().pose().transformPosition(x1, y1, 0, new Vector3f());
        Vector3f b = pose.last().pose().transformPosition(x2, y2, 0, new Vector3f());
        drawn.add(new Drawn(kind, Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y), text, color));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), "", color);
    }

    public void hLine(int x1, int x2, int y, int color) {
        fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void vLine(int x, int y1, int y2, int color) {
        fill(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : drawString(font, Component.literal(text), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return font.drawInBatch(text, x, y, color, shadow, pose.last().pose(), buffer, Font.DisplayMode.NORMAL, 0, 15728880);
    }

    public void blit(ResourceLocation tex, int x, int y, int u, int v, int w, int h) {
        String path = "assets/" + tex.getNamespace() + "/" + tex.getPath();
        TEXTURES.computeIfAbsent(path, p -> {
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(p)) {
                BufferedImage img = in == null ? null : ImageIO.read(in);
                // A missing texture throws here, where the game draws its missing-texture pattern
                // instead.
                if (img == null) throw new IllegalStateException("Missing texture: " + tex.getNamespace() + ":" + tex.getPath());
                return img;
            } catch (IOException e) {
                throw new IllegalStateException("Unreadable texture: " + p, e);
            }
        });
        // u and v are ignored: only where the texture lands is recorded, whereas the game draws
        // the part of the texture that starts at u, v.
        record("blit", x, y, x + w, y + h, tex.getNamespace() + ":" + tex.getPath(), 0);
    }

    /** Clipping has no effect on what is recorded. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        record("tooltip", x, y, x + font.width(text), y + font.lineHeight, text.getString(), 0);
    }

    /** "name xCount", as items and slots are recorded. */
    public static String describe(ItemStack stack) {
        return stack.getHoverName().getString() + " x" + stack.getCount();
    }
}

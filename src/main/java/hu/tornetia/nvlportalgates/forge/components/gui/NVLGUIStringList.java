/*
 * A scrollable, single-selection list widget that keeps item texts and their colors in two
 * parallel lists. It shows a window of fItemNum rows starting at index start, with a highlighted
 * bar at row bar. Up and down buttons sit in a BTNWIDTH column on the right. The selected item is
 * tracked as an absolute index (selected), and moveUp, moveDown, onClick and updateItems keep
 * selected equal to start plus bar. The render pass records which row is under the mouse, and
 * onClick then uses that value, so clicks depend on the last rendered frame.
 */
package hu.tornetia.nvlportalgates.forge.components.gui;

import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLInterfaceLogger;

import java.util.ArrayList;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class NVLGUIStringList extends AbstractWidget implements NVLInterfaceLogger {

    private final int BTNWIDTH = 16;
    private final int BTNHEIGHT = 16;
    /**
     * Parallel to colorList, and both are added to and removed from together. An index into one is
     * always used on the other.
     */
    private final ArrayList<String> textList = new ArrayList<>();
    private final ArrayList<Integer> colorList = new ArrayList<>();
    private final Button up;
    private final Button down;
    private final int fItemNum;
    private final int fItemHeight;
    public int bgColor = adjustColor(0x222222);
    /**
     * start is the index of the first visible item, and bar is the row of the selection within the
     * visible window.
     */
    private int start = 0;
    private int bar = 0;
    public int barColor = adjustColor(0x444444);
    private final Font fFont;
    private int elementUnderMouse = -1;
    public int highlightColor = adjustColor(0x777777);
    /**
     * Set to -1 by clear to mean nothing is selected. addItem and updateItems bring it back to 0.
     */
    private int selected = 0;

    public int defaultColor = adjustColor(0xFFFFFF);

    private final float textScale;

    public NVLGUIStringList(int pX, int pY,int pWidth, Component pMessage, int itemCount, int itemHeight, Font font, float scale) {
        // The height is derived from the row count, so 5 rows of 12 pixels give a widget 60 pixels
        // tall.
        super(pX, pY, pWidth, itemHeight * itemCount, pMessage);
        this.fItemNum = itemCount;
        this.fItemHeight=itemHeight;
        this.fFont = font;
        up = new NVLButton(0, pX+width-BTNWIDTH, pY, BTNWIDTH, BTNHEIGHT, Component.literal("\u25B2")
                ,this::UpButtonClick);
        // The down button is anchored to the bottom edge of the widget, i.e. the top plus
        // itemHeight*itemCount minus the button height.
        down = new NVLButton(1, pX+width-BTNWIDTH, pY+itemHeight*itemCount-BTNHEIGHT, BTNWIDTH, BTNHEIGHT, Component.literal("\u25BC")
                , this::DownButtonClick);
        textScale = scale;
        updateButtonStates();
    }

    /**
     * Moves the bar up while it is not at the top row. Otherwise it scrolls the window back
     * instead. For example, start 3, bar 0, selected 3 becomes start 2, bar 0, selected 2.
     */
    private void moveUp() {
        if (selected > 0) {
            selected--;
            if (bar > 0) {
               bar--;
            }
            else {
                start--;
            }
            updateButtonStates();
        }
    }

    private void UpButtonClick(Button button) {
        moveUp();
    }

    /**
     * This mirrors moveUp. With fItemNum 5 and bar already at 4, start is incremented instead, so
     * the bar stays on the last visible row.
     */
    private void moveDown() {
        if (selected < textList.size()-1) {
            selected++;
            if (bar < fItemNum - 1)
                bar++;
            else
                start++;
            updateButtonStates();
        }
    }

    private void DownButtonClick(Button button) {
        moveDown();
    }

    /**
     * Out-of-range indexes give an empty component rather than an exception.
     */
    private Component getItem(int index) {
     return (index > -1 && index < textList.size()) ? Component.literal(textList.get(index)) : Component.empty();
    }

    @SuppressWarnings("SameParameterValue")
    protected String getItemText(int index) {
        return (index > -1 && index < textList.size()) ? textList.get(index) : "";
    }

    /**
     * Has no bounds check, so the index must be valid. Texts longer than 32 characters are cut to
     * their first 32.
     */
    private String stripItem(int index) {
       String r = textList.get(index);
       if (r.length() > 32) {
           r = r.substring(0,32);
       }
       return r;
    }

    protected void renderWidget(@NotNull GuiGraphics gui, int mouseX, int mouseY, float partialTick) {

        int x = this.getX();
        int y = this.getY();
        int w = this.getWidth()-BTNWIDTH;
        int h = this.getHeight();
        // The background covers the button column too, hence the added BTNWIDTH.
        gui.fill(x, y, x+w+BTNWIDTH, y+h, bgColor);
        if (!textList.isEmpty()) {

            //Barra
            gui.fill(x, y+(fItemHeight * (bar)), x+w, y+(fItemHeight * (bar+1)), barColor);
            //Selezione
            if (mouseX >= x && mouseX < x+this.width-BTNWIDTH && mouseY >= y && mouseY < y + this.height ) {
                // Row index relative to the visible window, not an absolute item index. With
                // itemHeight 12, a mouse 30 pixels below the top gives row 2.
                elementUnderMouse = ((mouseY-y) / fItemHeight);
                if (elementUnderMouse < textList.size() && elementUnderMouse > -1) {
                    int p = y + (elementUnderMouse * fItemHeight);
                    gui.hLine(x,x + w - 1, p, highlightColor);
                    gui.vLine(x, p, p + fItemHeight - 1, highlightColor);
                    gui.hLine(x, x + w - 1, p + fItemHeight - 1, highlightColor);
                    gui.vLine(x + w - 1, p, p + fItemHeight - 1, highlightColor);
                }
            }
            // Stops at whichever comes first, the window size or the end of the list, so a short
            // list leaves empty rows.
            for (int i = 0; i < fItemNum && i+start < textList.size(); i++) {
                renderLeftScrollingString(gui, fFont,
                        getItem(start + i),
                        x + 1, y + (i * fItemHeight),
                        x + w - 1, y + (i * fItemHeight)+fItemHeight,
                        colorList.get(start+i), textScale);
            }
            // The arrows are drawn only when there is something to scroll between.
            if (textList.size() > 1) {
                up.render(gui, mouseX, mouseY, partialTick);
                down.render(gui, mouseX, mouseY, partialTick);
            }
        }
     }


     protected void updateWidgetNarration(@NotNull NarrationElementOutput pNarrationElementOutput) {

     }
     /**
      * An RGB value whose checked high bits are all zero, such as 0x222222, gets the constant's
      * high bits ORed in so it draws opaque. A value that already carries those bits is returned
      * unchanged.
      */
     private static int adjustColor(int pColor) {
        return (pColor & -67108864) == 0 ? pColor | -16777216 : pColor;
     }

     private void updateButtonStates() {
        up.active = (selected > 0);
        down.active = (selected < textList.size()-1);
     }

     /**
      * Affects only items later added through updateItems. Existing entries keep their stored
      * color.
      */
     public void setDefaultColor(int newColor) {
         defaultColor = adjustColor(newColor);
     }

     public void addItem(String text, int color) {
         textList.add(text);
         colorList.add(adjustColor(color));
         if (selected == -1)
            selected = 0;
         updateButtonStates();
     }
     /**
      * Button states are not refreshed here. They catch up on the next addItem or updateItems
      * call.
      */
     public void clear() {
         start = 0;
         bar = 0;
         selected = -1;
         textList.clear();
         colorList.clear();
     }

     public int selectedIndex() {
        return selected;
     }

     public String selectedText() {
        return ((selected > -1) && (selected < textList.size())) ? textList.get(selected) : "";
     }

     public int itemCount() {
         return textList.size();
     }



    /**
     * Row selection relies on elementUnderMouse from the last render. The button strip is then
     * tested with strict bounds. moveUp and moveDown guard their own limits, so a press on an
     * inactive arrow changes nothing.
     */
    public void onClick(double pMouseX, double pMouseY) {
        if (start + elementUnderMouse < textList.size() && elementUnderMouse > -1) {
            if (pMouseX < this.getX() + this.width - BTNWIDTH && pMouseX >= this.getX()) {
                bar = elementUnderMouse;
                selected = start + elementUnderMouse;
                updateButtonStates();
            }
        }
        if (pMouseX > this.getX() + this.width-BTNWIDTH && pMouseX < this.getX() + this.width ) {
            if (pMouseY > this.getY() && pMouseY < this.getY() + BTNHEIGHT) {
                up.onClick(pMouseX,pMouseY);
            };
            if (pMouseY > this.getY()+this.height-BTNHEIGHT && pMouseY < this.getY() + this.height ) {
                down.onClick(pMouseX,pMouseY);
            };
        }
    }

    /**
     * Positive vertical scroll moves the selection up and negative moves it down. The result is
     * always false.
     */
    public boolean mouseScrolled(double pMouseX, double pMouseY, double pScrollX, double pScrollY) {
        boolean r = false;
        if (pScrollY > 0) {
            moveUp();
        }
        if (pScrollY < 0) {
           moveDown();
        }
        return r;
    }

    /**
     * Merges a new list into the current one. Items missing from the new list are dropped, new
     * items are appended with defaultColor, and surviving items keep their order and color.
     * Selection and window are then clamped.
     */
    public void updateItems(ArrayList<String> newList) {
        if (newList.isEmpty()) {
            clear();
        }
        else{
            //Cancella gli elementi non presenti
            int i = 0;
            // i advances only when nothing was removed, because removal shifts the next item into
            // position i.
            while (i < textList.size()) {
                if (!newList.contains(textList.get(i))) {
                    textList.remove(i);
                    colorList.remove(i);
                }
                else{
                    i++;
                }
            }
            //Add aggiunli
            for (String item: newList) {
                if (!textList.contains(item)) {
                    textList.add(item);
                    colorList.add(defaultColor);
                }
            }
            if (textList.isEmpty()) {
                selected = -1;
            }
            else {
                if (selected == -1)
                    selected = 0;
            }
            if (selected >= textList.size())
                selected = textList.size()-1;
            // Keeps the window inside the list. With 3 items and fItemNum 5, start becomes max(0,
            // min(start, -2)) = 0, and bar is then derived from selected.
            start = Math.max(0, Math.min(start, textList.size() - fItemNum));
            bar = selected - start;
            updateButtonStates();
        }
    }

    /**
     * Overwrites colors by position up to the shorter of the two lists. Values are stored as
     * given, without adjustColor.
     */
    public void updateColors(ArrayList<java.lang.Integer> newColorList) {
        for (int i = 0; i < colorList.size() && i < newColorList.size();i++) {
            colorList.set(i,newColorList.get(i));
        }
    }

    public boolean contains(String text) {
        return textList.contains(text);
    }

    public boolean isEmpty() {
        return textList.isEmpty();
    }

    /**
     * Draws text vertically centred in the box. Text wider than the box slides back and forth,
     * clipped by a scissor. The offset eases between 0 and the overflow with a period of
     * max(overflow/2, 3) seconds, so a 20-pixel overflow takes a 10-second cycle.
     */
    protected static void renderLeftScrollingString(GuiGraphics pGuiGraphics, Font pFont, Component pText, int pMinX, int pMinY,int pMaxX,int pMaxY, int pColor, float scale) {
        int tw = (int)(pFont.width(pText) * scale);
        int textY =  pMinY + (pMaxY - pMinY - (int)(pFont.lineHeight * scale)) / 2 + 1;
        int aw = pMaxX - pMinX;
        if (tw > aw) {
            int overflow = tw - aw;
            double time = Util.getMillis() / 1000.0D;
            double period = Math.max(overflow * 0.5D, 3.0F);
            double wave = Math.sin(Math.PI / 2 * Math.cos((Math.PI * 2) * time / period)) / 2 + 0.5D;
            double scrollOffset = Mth.lerp(wave, 0, overflow);
            pGuiGraphics.enableScissor(pMinX, pMinY, pMaxX, pMaxY);
            NVLGUIStringList.drawStringScaled(pGuiGraphics, pFont, pText, pMinX-(int)scrollOffset, textY, scale, pColor);
            pGuiGraphics.disableScissor();
        } else {
           NVLGUIStringList.drawStringScaled(pGuiGraphics, pFont, pText, pMinX, textY, scale, pColor);
        }
    }

    /**
     * The pose matrix is copied so scaling does not disturb the shared stack. Coordinates are
     * divided by scale so they land back at x,y after scaling: at scale 0.5, x 100 becomes 200,
     * and is drawn at 100.
     */
    protected static void drawStringScaled(GuiGraphics pGuiGraphics, Font pFont, Component text, int x,int y, float scale, int color) {
        Matrix4f p = new Matrix4f(pGuiGraphics.pose().last().pose());
        float tx = x / scale;
        float ty = y / scale;
        pFont.drawInBatch(text, tx, ty, color, false, p.scale(scale),pGuiGraphics.bufferSource(), Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
    }

}

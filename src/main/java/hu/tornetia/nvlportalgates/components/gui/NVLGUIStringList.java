/*
 * Draws a fixed-height scrolling list of coloured strings with up and down arrows in a right-hand
 * column, and tracks one selected entry. Text and colours live in two parallel lists kept at the
 * same indexes. Three indices work together: start is the first visible entry, bar is the visible
 * row holding the selection, and selected is the list index. Moves, clicks and updateItems keep
 * selected equal to start+bar. Arrow clicks, wheel scrolling and row clicks all move the
 * selection, and updateButtonStates enables each arrow only when a move that way is possible.
 */
package hu.tornetia.nvlportalgates.components.gui;

import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceLogger;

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
    /**
     * The arrows are 16 pixels square, and the text area is the widget width minus BTNWIDTH.
     */
    private final int BTNWIDTH=16,BTNHEIGHT=16;
    private final ArrayList<String> textList=new ArrayList<>();
    private final ArrayList<Integer> colorList=new ArrayList<>();
    private final Button up,down;
    private final int fItemNum,fItemHeight;
    /**
     * Colours pass through adjustColor, so an RGB value with no alpha, such as 0x222222, becomes
     * opaque.
     */
    public int bgColor=adjustColor(0x222222);
    /**
     * start is the first visible list index, and bar is the selection's offset within the visible
     * rows, from 0 to fItemNum-1.
     */
    private int start=0,bar=0;
    public int barColor=adjustColor(0x444444);
    private final Font fFont;
    /**
     * This is the visible row under the mouse, set during rendering and read later by onClick; it
     * starts at -1.
     */
    private int elementUnderMouse=-1;
    public int highlightColor=adjustColor(0x777777);
    /**
     * A value of -1 means no selection, and clear sets it.
     */
    private int selected =0;
    public int defaultColor=adjustColor(0xFFFFFF);
    private final float textScale;

    public NVLGUIStringList(int pX, int pY, int pWidth, Component pMessage,int itemCount,int itemHeight, Font font,float scale) {
        super(pX, pY, pWidth, itemHeight*itemCount, pMessage);
        this.fItemNum=itemCount;
        this.fItemHeight=itemHeight;
        this.fFont=font;
        this.up=new NVLButton(0,this.getX()+pWidth-BTNWIDTH,this.getY(),BTNWIDTH,BTNHEIGHT,Component.literal("▲"), this::UpButtonClick);
        this.down=new NVLButton(1,this.getX()+pWidth-BTNWIDTH,this.getY()+itemHeight*itemCount-BTNHEIGHT,BTNWIDTH,BTNHEIGHT,Component.literal("▼"), this::DownButtonClick);
        this.textScale=scale;
        // The list is still empty here, so both arrows start inactive.
        updateButtonStates();
    }

    private void moveUp() {
        if (this.selected >0) {
            this.selected--;
            // The bar moves up until the top row, and after that the view scrolls. For example,
            // with selected 5, start 5 and bar 0, moving up gives selected 4, start 4, and bar
            // stays 0.
            if (this.bar >0) {
                this.bar--;
            } else this.start--;
            updateButtonStates();
        }
    }

    private void UpButtonClick(Button button) {
        moveUp();
    }

    private void moveDown() {
        if (this.selected <textList.size()-1) {
            this.selected++;
            // The bar moves down to the last visible row, and after that the view scrolls by one.
            if (this.bar <fItemNum-1) {
                this.bar++;
            } else this.start++;
            updateButtonStates();
        }
    }
    private void DownButtonClick(Button button) {
        moveDown();
    }

    private Component getItem(int index) {
        // An out-of-range index yields an empty component instead of throwing.
        return (index>-1 && index<textList.size())? Component.literal(textList.get(index)):Component.empty();
    }

    private String stripItem(int index) {
        String r=textList.get(index);
        if (r.length()>32) {
            r=r.substring(0,32);
        }
        return r;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        int x=getX(),y=getY();
        // w excludes the arrow column; the background fill adds BTNWIDTH back to cover the whole
        // widget.
        int w=this.getWidth()-BTNWIDTH,h=this.getHeight();
        pGuiGraphics.fill(x,y,x+w+BTNWIDTH,y+h,this.bgColor);
        if (!textList.isEmpty()) {
            // Bar
            pGuiGraphics.fill(x,y+fItemHeight* bar,x+w,y+fItemHeight*(this.bar+1),this.barColor);
            // Highlight item
            if (pMouseX>=x && pMouseX<x+this.width-BTNWIDTH && pMouseY>=y && pMouseY<y+this.height) {
                // This is the visible row, not the list index. For example, with item height 12
                // and the mouse 30 pixels below the top, the row is 2.
                this.elementUnderMouse =(pMouseY-y)/fItemHeight;
                if (this.elementUnderMouse <textList.size() && this.elementUnderMouse>-1) {
                    int p=y+this.elementUnderMouse*fItemHeight;
                    // Four one-pixel lines outline the hovered row.
                    pGuiGraphics.hLine(x,x+w-1,p,highlightColor);
                    pGuiGraphics.vLine(x,p,p+fItemHeight-1,highlightColor);
                    pGuiGraphics.hLine(x,x+w-1,p+fItemHeight-1,highlightColor);
                    pGuiGraphics.vLine(x+w-1,p,p+fItemHeight-1,highlightColor);
                }
            }
            // Draw text
            for (int i = 0; i < this.fItemNum && (i + this.start) <textList.size(); i++) {
                // At most fItemNum rows are drawn, starting at start, each in its own stored
                // colour.
                renderLeftScrollingString(pGuiGraphics, this.fFont,getItem(this.start+i), x+1,y+i*fItemHeight,x+w-1,y+i*fItemHeight+fItemHeight,this.colorList.get(this.start+i),this.textScale);
            }

            if (textList.size()>1) {
                up.render(pGuiGraphics,pMouseX,pMouseY,pPartialTick);
                down.render(pGuiGraphics,pMouseX,pMouseY,pPartialTick);
            }
        }
    }
    @Override
    protected void updateWidgetNarration(@NotNull NarrationElementOutput pNarrationElementOutput) {}

    private static int adjustColor(int pColor) {
        // Here -67108864 is 0xFC000000 and -16777216 is 0xFF000000. If the top six bits are all
        // zero, the colour gets full alpha, so 0x222222 becomes 0xFF222222; otherwise it passes
        // through unchanged.
        return (pColor & -67108864) == 0 ? pColor | -16777216 : pColor;
    }

    private void updateButtonStates() {
        up.active= this.selected >0;
        down.active= this.selected <textList.size()-1;
    }

    public void setDefaultColor(int newColor) {
        this.defaultColor=adjustColor(newColor);
    }

    public void addItem(String text, int color) {
        textList.add(text);
        colorList.add(adjustColor(color));
        // After clear sets selected to -1, the first added item becomes selected.
        if (this.selected ==-1) {
            this.selected =0;
        }
        updateButtonStates();
    }

    public void clear() {
        // This resets scrolling and selection; selectedText returns an empty string until an item
        // is added.
        start=0;
        bar=0;
        selected =-1;
        textList.clear();
        colorList.clear();
    }

    public int selectedIndex() {
        return this.selected;
    }

    public String selectedText() {
        return (this.selected > -1 && this.selected <textList.size())? textList.get(this.selected) :"";
    }

    public int itemCount() {
        return textList.size();
    }

    public void onClick(double pMouseX, double pMouseY) {
        // The row from the last render becomes a list index by adding start.
        if (this.elementUnderMouse <textList.size() && this.elementUnderMouse>-1 && pMouseX<getX()+this.width-BTNWIDTH && pMouseX>=getX()) {
            bar= this.elementUnderMouse;
            selected=start+ this.elementUnderMouse;
            updateButtonStates();
        }
        // Clicks in the arrow column go to the arrow whose 16-pixel band at the top or bottom
        // holds the pointer.
        if (pMouseX>getX()+this.getWidth()-BTNWIDTH && pMouseX<getX()+this.width) {
            if (pMouseY>getY() && pMouseY<this.getY()+BTNHEIGHT) {
                up.onClick(pMouseX,pMouseY);
            }
            if (pMouseY>this.getY()+this.height-BTNHEIGHT && pMouseY<getY()+this.height) {
                down.onClick(pMouseX,pMouseY);
            }
        }
    }

    @Override
    public boolean mouseScrolled(double pMouseX, double pMouseY, double pScrollX, double pScrollY) {
        boolean r=false;
        // Wheel up moves the selection up one item and wheel down moves it down one, whatever the
        // size of the delta.
        if (pScrollY>0d) {
            moveUp();
        }
        if (pScrollY<0) {
            moveDown();
        }
        return r;
    }

    /**
     * Merges newList into the list. Entries missing from newList are removed along with their
     * colours. New entries are appended in newList order with defaultColor. Entries that are kept
     * keep their position and colour.
     */
    public void updateItems(ArrayList<String> newList) {
        if (newList.isEmpty()) {
            clear();
        } else {
            // Check for removed items
            for (int i = 0; i < textList.size(); ) {
                // i advances only when nothing was removed, because a removal shifts the next item
                // into position i.
                if (!newList.contains(textList.get(i))) {
                    textList.remove(i);
                    colorList.remove(i);
                } else i++;
            }
            // Check for added items
            for (String item:newList) {
                if (!textList.contains(item)) {
                    textList.add(item);
                    colorList.add(this.defaultColor);
                }
            }
            if (textList.isEmpty()) {
                this.selected =-1;
            } else {
                if (this.selected ==-1) this.selected =0;
            }
            // If removals shortened the list, the selection is clamped to the last item.
            if (this.selected >= textList.size()) this.selected = textList.size()-1;
            // start is clamped so the view can't run past the end. With 10 items, 4 rows and start
            // 8, start becomes 6; with fewer items than rows, it becomes 0.
            start=Math.max(0, Math.min(start, textList.size()-fItemNum));
            // bar is recomputed so that selected stays equal to start+bar.
            bar=this.selected-start;
            updateButtonStates();
        }
    }

    public boolean contains(String text) {
        return this.textList.contains(text);
    }

    public boolean isEmpty() {
        return this.textList.isEmpty();
    }

    /**
     * Custom scalable equivalent to gui.components.AbstractWidget.renderScrollingString
     */
    protected static void renderLeftScrollingString(GuiGraphics pGuiGraphics, Font pFont, Component pText, int pMinX, int pMinY, int pMaxX, int pMaxY, int pColor,float scale) {
        int textWidth = (int)(pFont.width(pText)*scale);
        // The scaled line is centred vertically in the row and then shifted down one pixel.
        int textY = pMinY + (pMaxY - pMinY - (int)(pFont.lineHeight*scale)) / 2 + 1;
        int areaWidth = pMaxX - pMinX;
        if (textWidth > areaWidth) {
            int overflow = textWidth - areaWidth;
            double time = Util.getMillis() / 1000.0;
            // The offset swings from 0 to overflow and back. The period is half a second per
            // overflowing pixel, at least 3 seconds, so an overflow of 20 gives a 10-second cycle.
            // The sin of cos shape eases the motion, so the text lingers at each end.
            double period = Math.max(overflow * 0.5, 3.0);
            double wave = Math.sin((Math.PI / 2D) * Math.cos((Math.PI * 2D) * time / period)) / 2.0 + 0.5;
            double scrollOffset = Mth.lerp(wave, 0.0, overflow);
            // The scissor clips the shifted text to the row.
            pGuiGraphics.enableScissor(pMinX, pMinY, pMaxX, pMaxY);
            drawStringScaled(pGuiGraphics, pFont, pText, pMinX - (int)scrollOffset, textY,scale, pColor);
            pGuiGraphics.disableScissor();
        } else {
            drawStringScaled(pGuiGraphics, pFont, pText, pMinX, textY,scale, pColor);
        }

    }

    /**
     * Draw text in arbitrary scales
     */
    protected static void drawStringScaled(GuiGraphics pGuiGraphics, Font pFont, Component text, int x, int y, float scale, int color) {
        {
            // The current pose is copied because scale changes the matrix it is called on; this
            // leaves the shared pose stack untouched.
            Matrix4f p=new Matrix4f(pGuiGraphics.pose().last().pose());
            // Dividing by scale cancels the matrix scaling, so the text lands at x,y on screen.
            // With scale 0.5 and x 100, tx is 200, which scales back to 100.
            float tx = x / scale;float ty=y/scale;
            // The text is drawn without a shadow, at full brightness, into the graphics buffer
            // source.
            pFont.drawInBatch(text, tx, ty, color, false, p.scale(scale) , pGuiGraphics.bufferSource(), Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        }
    }
}

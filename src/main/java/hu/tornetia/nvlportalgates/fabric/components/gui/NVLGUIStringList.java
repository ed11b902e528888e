/*
 * A scrollable, selectable list of coloured text rows, with up and down buttons in a 16 px column
 * on its right. textList and colorList are parallel lists that change together. start is the first
 * visible index and bar is the selected row within the window, so moves and clicks keep selected
 * equal to start plus bar. Rendering records the hovered row in elementUnderMouse, and the click
 * handler then selects that row. The buttons, the scroll wheel and clicks all end in
 * updateButtonStates, which enables each button only while the selection can still move that way.
 */
package hu.tornetia.nvlportalgates.fabric.components.gui;

import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceLogger;

import java.util.ArrayList;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_6382;

import org.joml.Matrix4f;

public class NVLGUIStringList extends class_339 implements NVLInterfaceLogger {
    /**
     * Width of the button column; text and the selection bar use the widget width minus this.
     */
    private final int BTN_WIDTH = 16;
    private final int BTN_HEIGHT = 16;
    private final ArrayList<String> textList = new ArrayList<>();
    private final ArrayList<Integer> colorList = new ArrayList<>();
    private final class_4185 up;
    private final class_4185 down;
    private final int fItemNum;
    private final int fItemHeight;
    /**
     * adjustColor fills in the top byte of the preset colors, so 0x222222 is stored as 0xFF222222.
     */
    public int bgColor = adjustColor(0x222222);
    private int start = 0;
    private int bar = 0;
    public int barColor = adjustColor(0x444444);
    private final class_327 fFont;
    /**
     * Row inside the visible window, not a list index; it keeps its last value when the mouse
     * leaves the list.
     */
    private int elementUnderMouse = -1;
    public int highlightColor = adjustColor(0x777777);
    private int selected = 0;
    public int defaultColor = adjustColor(0xffffff);
    private final float textScale;

    public NVLGUIStringList(int pX, int pY, int pWidth, class_2561 pMessage, int itemCount, int itemHeight, class_327 font, float scale) {
        // The height comes from the row count, so 5 rows of 12 px make a 60 px widget, with the
        // down button in its bottom 16 px.
        super(pX, pY, pWidth, (itemHeight * itemCount), pMessage);
        fItemNum = itemCount;
        fItemHeight = itemHeight;
        fFont = font;
        up = new NVLGUIButton(0, pX + pWidth - BTN_WIDTH, pY,
                BTN_WIDTH, BTN_HEIGHT, class_2561.method_43470("▲"), this::UpButtonClick);
        down = new NVLGUIButton(1, pX + pWidth - BTN_WIDTH, pY + (itemHeight * itemCount) - BTN_HEIGHT,
                BTN_WIDTH, BTN_HEIGHT,class_2561.method_43470("▼"), this::DownButtonClick);
        textScale = scale;
        // The list starts empty, so both buttons start disabled.
        updateButtonStates();
    }

    private void moveUp() {
        // When the bar is already on the top visible row, the window scrolls instead: start 3, bar
        // 0, selected 3 becomes start 2, bar 0, selected 2.
        if (selected > 0) {
            selected--;
            if (bar > 0) bar--;
            else start--;
            updateButtonStates();
        }
    }

    private void UpButtonClick(class_4185 button) {
        moveUp();
    }

    private void moveDown() {
        if (selected < textList.size() - 1) {
            selected++;
            // Once the bar reaches the last visible row, start advances: with 5 rows, bar 4, start
            // 0 and selected 4 become bar 4, start 1 and selected 5.
            if (bar < fItemNum - 1) bar++;
            else start++;

            updateButtonStates();
        }
    }

    private void DownButtonClick(class_4185 button) {
        moveDown();
    }

    private class_2561 getItem(int index) {
        // An out-of-range index gives empty text instead of throwing.
        return (index > -1 && index < textList.size()) ? class_2561.method_43470(textList.get(index)) : class_2561.method_43473();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta)
    {
        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.method_25368() - BTN_WIDTH;
        int h = this.method_25364();

        // Background
        context.method_25294(x, y, x + w + BTN_WIDTH, y + h, bgColor);

        if (!textList.isEmpty())
        {
            // Bar
            context.method_25294(x, y + (fItemHeight * bar), x + w, y + (fItemHeight * (1+bar)), barColor);

            // Hightlight if hoovered
            if (mouseX >= x && mouseX < (x + this.field_22758 - BTN_WIDTH) && mouseY >= y && mouseY < (y + this.field_22759))
            {
                // Integer division maps the pixel offset to a row: with 12 px rows, an offset of
                // 30 gives row 2.
                elementUnderMouse = (mouseY - y) / fItemHeight;
                if (elementUnderMouse < textList.size()
                        && elementUnderMouse > -1)
                {
                    int p = y + elementUnderMouse * this.fItemHeight; //point
                    // Four 1 px lines outline the hovered row: top, left, bottom, right.
                    context.method_25292(x, x + w - 1, p, highlightColor);
                    context.method_25301(x, p, p + this.fItemHeight - 1, highlightColor);
                    context.method_25292(x, x + w - 1, p + this.fItemHeight - 1, highlightColor);
                    context.method_25301(x + w - 1, p, p + this.fItemHeight - 1, highlightColor);
                }
            }

            for (int i = 0; i < fItemNum; i++)
            {
                // Rows past the end of the list are skipped, so a short list leaves the lower rows
                // blank.
                if ((i + start) < textList.size())
                {
                    renderLeftScrollingString(context, fFont, getItem(start + i), x + 1, y + (i * fItemHeight),
                            x + w - 1, y + (i * fItemHeight) + fItemHeight, colorList.get(start + i), textScale);
                }
            }
            // Up-Down buttons
            if (textList.size() > 1)
            {
                up.method_25394(context, mouseX, mouseY, delta);
                down.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    private static int adjustColor(int pColor) {
        // If none of the bits in mask -67108864 are set, -16777216 fills the top byte, which makes
        // the color opaque; a color that already has those bits passes through unchanged.
        return (pColor & -67108864) == 0 ? pColor | -16777216 : pColor;
    }

    private void updateButtonStates() {
        up.field_22763 = (selected > 0);
        down.field_22763 = (selected < textList.size() - 1);
    }

    public void setDefaultColor(int newColor) {
        defaultColor = adjustColor(newColor);
    }

    public void addItem(String text, int color) {
        textList.add(text);
        colorList.add(adjustColor(color));
        // This restores a selection after clear, which leaves selected at -1.
        if (selected == -1) selected = 0;
    }

    public void clear() {
        start = 0;
        bar = 0;
        // -1 marks no selection; selectedText then returns an empty string.
        selected = -1;
        textList.clear();
        colorList.clear();
    }

    public int selectedIndex() {
        return selected;
    }

    public String selectedText() {
        return (selected > -1 && selected < textList.size()) ? textList.get(selected) : "";
    }

    public int itemCount() {
        return textList.size();
    }

    @Override
    public void method_25348(double pMouseX, double pMouseY) {
        // List item mouse hoover
        if (elementUnderMouse < textList.size() && elementUnderMouse > -1
                && pMouseX < (method_46426() + field_22758 - BTN_WIDTH) && pMouseX >= method_46426()) {
            // The row comes from the last render, and the selection becomes start plus that row.
            bar = elementUnderMouse;
            selected = start + elementUnderMouse;
            updateButtonStates();
        }

        // Buttons mouse hoover
        if (pMouseX > (method_46426() + field_22758 - BTN_WIDTH) && pMouseX < (method_46426() + field_22758)) {
            if (pMouseY > method_46427() && pMouseY < (method_46427() + BTN_HEIGHT)) {
                up.method_25348(pMouseX, pMouseY);
            }
            if (pMouseY > (method_46427() + field_22759 - BTN_HEIGHT) && pMouseY < (method_46427() + field_22759)) {
                down.method_25348(pMouseX, pMouseY);
            }
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {

    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        boolean r = false;
        // Positive vertical amounts step the selection up one item and negative ones step it down;
        // the method returns false every time.
        if (verticalAmount > 0) moveUp();
        if (verticalAmount < 0) moveDown();
        return r;
    }

    public void updateItems(ArrayList<String> newList) {
        // An empty input resets the list in the same way as clear.
        if (newList.isEmpty()) {
            this.clear();
        }
        else {
            int i = 0;
            // i only advances when an item is kept, because remove shifts the later items down
            // into slot i.
            while (i < textList.size()) {
                if (!newList.contains(textList.get(i))) {
                    textList.remove(i);
                    colorList.remove(i);
                }
                else {
                    i++;
                }
            }
            for (String item: newList) {
                // New items keep their order from newList and get defaultColor; duplicates in
                // newList are added once, and the surviving items keep their colors.
                if (!textList.contains(item)) {
                    this.textList.add(item);
                    this.colorList.add(defaultColor);
                }
            }

            if (textList.isEmpty()) {
                this.selected = -1;
            } else if (selected == -1) {
                this.selected = 0;
            }
            // If the list shrinks, the selection is clamped to the last item.
            if (this.selected >= textList.size()) this.selected = textList.size() - 1;
            // start is clamped to the range from 0 to size minus rows: with 3 items and 5 rows
            // this gives 0, and bar is then derived from it.
            this.start = Math.max(0, Math.min(this.start, textList.size() - fItemNum));
            this.bar = this.selected - this.start;
        }
    }

    public void updateColors(ArrayList<Integer> newColorList)
    {
        // Colors are overwritten by position up to the shorter list's length and are stored as
        // given, without adjustColor.
        for (int i = 0; i < this.colorList.size() && i < newColorList.size(); i++ )
        {
            this.colorList.set(i, newColorList.get(i));
        }
    }

    public boolean contains(String text)
    {
        return this.textList.contains(text);
    }

    public boolean isEmpty()
    {
        return this.textList.isEmpty();
    }

    private static double lerp(double pDelta, double pStart, double pEnd) {
        return pStart + pDelta * (pEnd - pStart);
    }

    protected static void renderLeftScrollingString(class_332 pGuiGraphics, class_327 pFont, class_2561 pText,
                                                    int pMinX, int pMinY, int pMaxX, int pMaxY, int pColor, float scale) {
        int textWidth = (int)(pFont.method_27525(pText) * scale);
        // The scaled font height is centred in the row, then shifted down by 1 px.
        int textY = pMinY + ((pMaxY - pMinY) - (int)(pFont.field_2000 * scale)) / 2 + 1;

        int maxWidth = pMaxX - pMinX;
        if (textWidth > maxWidth) {
            int overflow = textWidth - maxWidth;
            // Integer milliseconds are divided by 1000.0, giving seconds with millisecond steps.
            double time = System.nanoTime() / 1000000L / 1000.0D;
            // Text 20 px too wide swings over max(10, 3) = 10 s per full cycle; at time 0 the
            // cosine is 1, so progress is 1 and the offset is the full 20 px.
            double period = Math.max(overflow * 0.5D, 3.0D);
            double progress = Math.sin((Math.PI / 2D) * Math.cos((Math.PI * 2D) * time / period)) / 2.0D + 0.5D;
            double offset = lerp(progress, 0.0D, overflow);

            // method_44379 and method_44380 bracket the shifted draw on the row rectangle, so the
            // scrolled text stays inside the row.
            pGuiGraphics.method_44379(pMinX, pMinY, pMaxX, pMaxY);
            drawStringScaled(pGuiGraphics, pFont, pText, pMinX - (int)offset, textY, scale, pColor);
            pGuiGraphics.method_44380();
        } else {
            drawStringScaled(pGuiGraphics, pFont, pText, pMinX, textY, scale, pColor);
        }

    }

    protected static void drawStringScaled(class_332 pGuiGraphics, class_327 pFont, class_2561 text, int x, int y, float scale, int color) {
        // The pose scales the coordinates, so x and y are divided by scale first: at scale 0.5, x
        // 100 becomes 200, and 200 × 0.5 = 100.
        Matrix4f pose = new Matrix4f();

        // Only apply scaling at the font rendering level → x and y remain untouched
        pose.scale(scale);

        // Render the text at the SAME position (x, y), but normalized by the scale factor
        float tx = x / scale;
        float ty = y / scale;

        // Draw text with color, no shadow, no background
        pFont.method_30882(text, tx, ty, color, false, pose, pGuiGraphics.method_51450(),
                class_327.class_6415.field_33993, 0, 0xF000F0);
    }

    public void setBarColor(int newColor) {
        this.barColor = adjustColor(newColor);
    }
}

/*
 * Draws a fixed-height scrolling list of coloured strings with up and down arrow buttons in its
 * right-hand column, and tracks one selected item. Text and colour sit in two parallel lists
 * indexed alike. start is the first visible index and bar the selection's row within the window,
 * so selected normally equals start plus bar. renderWidget records the row under the mouse and
 * onClick reads it later, so a click relies on an earlier render.
 */
package hu.tornetia.nvlportalgates.neoforge.components.gui;

import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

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
  private final int BTN_WIDTH = 16;
  private final int BTN_HEIGHT = 16;
  private final ArrayList<String> textList = new ArrayList<>();
  private final ArrayList<Integer> colorList = new ArrayList<>();
  private final Button up;
  private final Button down;
  private final int fItemNum;
  private final int fItemHeight;
  public int bgColor = adjustColor(0x222222);
  /**
   * start is the index of the top visible item; bar is the highlighted row, counted from 0 within
   * the visible window.
   */
  private int start = 0;
  private int bar = 0;
  public int barColor = adjustColor(0x444444);
  private final Font fFont;
  /**
   * Row under the mouse as computed during the last render, or -1 before any hover; onClick
   * depends on it.
   */
  private int elementUnderMouse = -1;
  public int highlightColor = adjustColor(0x777777);
  /**
   * Index of the selected item; clear sets it to -1 and it returns to 0 once an item arrives.
   */
  private int selected = 0;
  public int defaultColor = adjustColor(0xFFFFFF);
  private final float textScale;


  public NVLGUIStringList(int pX, int pY, int pWidth, Component pMessage, int itemCount, int itemHeight, Font font, float scale) {
    super(pX, pY, pWidth, itemHeight * itemCount, pMessage);
    this.fItemNum = itemCount;
    this.fItemHeight = itemHeight;
    this.fFont = font;
    this.up = new NVLButton(0, pX + pWidth - BTN_WIDTH, pY, BTN_WIDTH, BTN_HEIGHT, Component.literal("\u25b2"), this::UpButtonClick);
    this.down = new NVLButton(1, pX + pWidth - BTN_WIDTH, pY + itemHeight * itemCount - BTN_HEIGHT, BTN_WIDTH, BTN_HEIGHT, Component.literal("\u25bc"), this::DownButtonClick);
    this.textScale = scale;
    this.updateButtonStates();
  }


  /**
   * Moves the selection up one item: the highlight row moves while it is below the top row,
   * otherwise the window scrolls; e.g. with bar 0 and start 3, selected goes from 3 to 2 and start
   * becomes 2.
   */
  private void moveUp() {
    if (this.selected > 0) {
      this.selected--;
      if (bar > 0) {
        bar--;
      } else start--;
      this.updateButtonStates();
    }
  }

  private void UpButtonClick(Button button) {
    moveUp();
  }

  private void moveDown() {
    // Stops at the last item; the highlight row moves down until row fItemNum - 1, after which
    // start advances instead.
    if (this.selected < (this.textList.size() - 1)) {
      this.selected++;
      if (bar < (this.fItemNum - 1)) {
        bar++;
      } else start++;
      this.updateButtonStates();
    }
  }

  private void DownButtonClick(Button button) {
    moveDown();
  }

  private Component getItem(int index) {
    return ((index > -1) && (index < textList.size())) ? Component.literal(this.textList.get(index)) : Component.empty();
  }

  private String stripItem(int index) {
    String r = this.textList.get(index);
    if (r.length() > 32) r = r.substring(0, 32);
    return r;
  }

  @Override
  protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    int x = this.getX();
    int y = this.getY();
    int w = this.getWidth() - BTN_WIDTH;
    int h = this.getHeight();
    graphics.fill(x, y, x + w + BTN_WIDTH, y + h, this.bgColor);

    if (!this.textList.isEmpty()) {

      graphics.fill(x, y + (fItemHeight * bar), x + w, y + (fItemHeight * (bar + 1)), this.barColor);

      if ((mouseX >= x && mouseX < x + this.width - BTN_WIDTH ) && (mouseY >= y && mouseY < y + this.height)) {
        // Integer division turns the pixel offset into a row; e.g. with item height 12, a mouse 30
        // pixels below the top gives row 2.
        elementUnderMouse = (mouseY - y) / fItemHeight;
        if ((elementUnderMouse < this.textList.size()) && (elementUnderMouse > -1)) {
          int p = y + (elementUnderMouse * fItemHeight);
          graphics.hLine(x, x + w - 1, p, this.highlightColor);
          graphics.vLine(x, p, p + fItemHeight - 1, this.highlightColor);
          graphics.hLine(x, x + w - 1, p + fItemHeight - 1, this.highlightColor);
          graphics.vLine(x + w - 1, p, p + fItemHeight - 1, this.highlightColor);
        }
      }

      for (int i = 0; i < fItemNum && ((i + start) < textList.size()); i++) {
        renderLeftScrollingString(graphics, this.fFont,
                getItem(start + i),
                x + 1,
                y + (i * fItemHeight),
                x + w - 1,
                y + (i * fItemHeight) + fItemHeight,
                colorList.get(start + i),
                textScale);
      }

      if (this.textList.size() > 1) {
        this.up.render(graphics, mouseX, mouseY, partialTick);
        this.down.render(graphics, mouseX, mouseY, partialTick);
      }
    }
  }

  @Override
  protected void updateWidgetNarration(@NotNull NarrationElementOutput pNarrationElementOutput) {
  }


  /**
   * Colours whose top six bits are all zero are given full alpha, so 0x222222 becomes 0xFF222222;
   * colours already carrying bits there pass through unchanged.
   */
  private static int adjustColor(int pColor) {
    return (pColor & -67108864) == 0 ? pColor | -16777216 : pColor;
  }

  private void updateButtonStates() {
    this.up.active = this.selected > 0;
    this.down.active = this.selected < (this.textList.size() -1);
  }

  public void setDefaultColor(int newColor) { this.defaultColor = adjustColor(newColor); }

  public void addItem(String text, int color) {
    this.textList.add(text);
    this.colorList.add(adjustColor(color));
    if (this.selected == -1) this.selected = 0;
    this.updateButtonStates();
  }


  public void clear() {
    this.start = 0; this.bar = 0;
    this.selected = -1;
    this.textList.clear(); this.colorList.clear();
  }

  public int selectedIndex() {
    return this.selected;
  }

  public String selectedText() {
    return (this.selected > -1 && this.selected < this.textList.size()) ? this.textList.get(this.selected) : "";
  }

  public int itemCount() {
    return this.textList.size();
  }

  /**
   * The first check selects the item in the row last hovered, provided the click lies left of the
   * arrow column; the second forwards clicks strictly inside the top or bottom BTN_HEIGHT band of
   * the arrow column to the matching button.
   */
  public void onClick(double pMouseX, double pMouseY, int button) {
    if ((this.start + elementUnderMouse < this.textList.size()) && (elementUnderMouse > -1) &&
            ((pMouseX < this.getX() + this.width - BTN_WIDTH) && pMouseX >= this.getX())) {
      this.bar = elementUnderMouse; this.selected = this.start + elementUnderMouse;
      this.updateButtonStates();
    }

    if (pMouseX > this.getX() + this.width - BTN_WIDTH && pMouseX < this.getX() + this.width) {
      if (pMouseY > this.getY() && pMouseY < this.getY() + BTN_HEIGHT) {
        this.up.onClick(pMouseX, pMouseY);
      }

      if (pMouseY > this.getY() + this.height - BTN_HEIGHT && pMouseY < this.getY() + this.height) {
        this.down.onClick(pMouseX, pMouseY);
      }
    }
  }

  /**
   * Positive vertical scroll moves the selection up and negative moves it down, one item per
   * event; the result is always false.
   */
  public boolean mouseScrolled(double pMouseX, double pMouseY, double pScrollX, double pScrollY) {
    boolean r = false;
    if (pScrollY > 0) moveUp();
    if (pScrollY < 0) moveDown();
    return r;
  }

  /**
   * Merges a new set of strings: existing items missing from newList are removed while the rest
   * keep their order and colour, then unseen strings are appended with defaultColor. An empty
   * newList empties the widget via clear.
   */
  public void updateItems(ArrayList<String> newList) {
    if (newList.isEmpty()) {
      this.clear();
    } else {

      int i = 0;
      while (i < this.textList.size()) {
        if (!newList.contains(this.textList.get(i))) {
          this.textList.remove(i);
          this.colorList.remove(i);
        } else i++;
      }

      for (String item : newList) {
        if (!this.textList.contains(item)) {
          this.textList.add(item);
          this.colorList.add(this.defaultColor);
        }
      }

      if (this.textList.isEmpty()) {
        this.selected = -1;
      } else if (this.selected == -1) {
        this.selected = 0;
      }

      // Selection and scroll are then clamped; e.g. with 4 visible rows, start 6 and selected 8,
      // shrinking to 5 items gives selected 4, start max(0, min(6, 1)) = 1 and bar 3.
      if (this.selected >= this.textList.size()) {
        this.selected = this.textList.size() - 1;
      }
      this.start = Math.max(0, Math.min(this.start, this.textList.size() - this.fItemNum));
      this.bar = this.selected - this.start;
      this.updateButtonStates();
    }
  }

  public void updateColors(ArrayList<Integer> newColorList) {
    // Copies colours by position over the shorter of the two lists only, without the alpha
    // adjustment that addItem applies.
    for (int i = 0; i < this.colorList.size() && i < newColorList.size(); i++) {
      this.colorList.set(i, newColorList.get(i));
    }
  }


  public void setBarColor(int newColor) {
    this.barColor = adjustColor(newColor);
  }

  public boolean contains(String text) {
    return this.textList.contains(text);
  }


  public boolean isEmpty() {
    return this.textList.isEmpty();
  }

  /**
   * Centres the scaled text vertically, one pixel lower; when wider than the box it slides left
   * and back, eased to pause at each end, over half a second per overflowing pixel but at least
   * three seconds, clipped by a scissor.
   */
  protected static void renderLeftScrollingString(GuiGraphics pGuiGraphics, Font pFont, Component pText, int pMinX, int pMinY, int pMaxX, int pMaxY, int pColor, float scale) {
    int tw = (int)(pFont.width(pText) * scale);
    int textY = pMinY + (pMaxY - pMinY - (int)(pFont.lineHeight * scale)) / 2 + 1;
    int aw = pMaxX - pMinX;
    if (tw > aw) {
      int overflow = tw - aw;
      double seconds = Util.getMillis() / 1000.0D;
      double period = Math.max(overflow * 0.5D, 3.0D);
      double progress = Math.sin((Math.PI / 2D) * Math.cos((Math.PI * 2D) * seconds / period)) / 2.0D + 0.5D;
      double offset = Mth.lerp(progress, 0.0D, overflow);
      pGuiGraphics.enableScissor(pMinX, pMinY, pMaxX, pMaxY);
      drawStringScaled(pGuiGraphics, pFont, pText, pMinX - (int)offset, textY, scale, pColor);
      pGuiGraphics.disableScissor();
    } else {
      drawStringScaled(pGuiGraphics, pFont, pText, pMinX, textY, scale, pColor);
    }

  }

  protected static void drawStringScaled(GuiGraphics pGuiGraphics, Font pFont, Component text, int x, int y, float scale, int color) {
    // Copies the current pose matrix, scales the copy, and divides the coordinates by the scale so
    // the text still starts at x, y on screen; it draws without shadow at full brightness.
    Matrix4f p = new Matrix4f(pGuiGraphics.pose().last().pose());
    float tx = x / scale;
    float ty = y / scale;
    pFont.drawInBatch(text, tx, ty, color, false, p.scale(scale), pGuiGraphics.bufferSource(),
            Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
  }
}
